/*
 * Shows an array of strings as single-choice rows: getCount and getItem read the array directly,
 * the row id is its position, and getView reuses rows built from the platform's single-choice
 * layout.
 */
package com.prisatec.vrtts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Single-choice rows of plain texts, for a dialog's list.
 */
public class TextAdapter extends BaseAdapter {

    private Context context;
    private String[] texts;

    public TextAdapter(Context context, String[] texts) {
        this.context = context;
        this.texts = texts;
    }

    @Override
    public int getCount() {
        // The count is the array's length.
        return texts.length;
    }

    @Override
    public String getItem(int position) {
        return texts[position];
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, for example 2 for texts[2].
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only new rows are inflated; a recycled row just gets its text replaced, and the cast
            // works because this platform layout's root is a CheckedTextView.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        }
        ((TextView) convertView).setText(getItem(position));
        return convertView;
    }
}
