/*
 * One stage page that keeps the record of the questions asked in that stage. Lines go through
 * addContent into a StringBuilder that outlives the view, and the TextView, while it exists, shows
 * the whole record. The fragment listens on EventBus from onCreate until onDestroy, and a
 * ClearQueRecord event with the flag set empties the record, as at the start of a test.
 */
package com.prisatec.vrtts.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisatec.vrtts.R;
import com.prisatec.vrtts.event.ClearQueRecord;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One stage page: the record of the questions asked in that stage.
 */
public class PlaceholderFragment extends Fragment {
    /**
     * The number is stored in the arguments only; nothing in this class reads it back.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";

    /**
     * Kept apart from the view, so lines added before the view exists are shown with it.
     */
    private StringBuilder record = new StringBuilder();
    private TextView tvRecord;

    public static PlaceholderFragment newInstance(int sectionNumber) {
        PlaceholderFragment fragment = new PlaceholderFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate rather than with the view lets a clear reach the record even
        // while the page's view is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_placeholder, container, false);
        tvRecord = (TextView) view.findViewById(R.id.tv_record);
        // A new view shows every line recorded so far, including lines added while no view
        // existed.
        tvRecord.setText(record);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view reference makes addContent and the clear skip the display update until
        // a new view exists.
        tvRecord = null;
    }

    public void addContent(String content) {
        // Each entry ends with a newline, so entries show one per line.
        record.append(content).append("\n");
        if (tvRecord != null) {
            tvRecord.setText(record);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClearQueRecord clearQueRecord) {
        // Only a true flag clears; a ClearQueRecord(false) leaves the record as it is.
        if (clearQueRecord.isClearRecode()) {
            record.setLength(0);
            if (tvRecord != null) {
                tvRecord.setText(record);
            }
        }
    }
}
