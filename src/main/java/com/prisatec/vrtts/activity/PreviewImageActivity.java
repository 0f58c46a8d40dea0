/*
 * Shows one image full-size from a URL: startPreviewImage puts the URL in the "url" extra, and
 * initViews reads that extra back and hands it to GlideUtils for the ImageView, under a toolbar
 * with a back arrow.
 */
package com.prisatec.vrtts.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.prisatec.vrtts.R;
import com.prisatec.vrtts.base.BaseToolbarActivity;
import com.prisatec.vrtts.utils.GlideUtils;

/**
 * 查看大图: one image, shown large.
 */
public class PreviewImageActivity extends BaseToolbarActivity {

    /**
     * Callers use this instead of building the Intent, so the extra key always matches the one
     * initViews reads.
     */
    public static void startPreviewImage(Context context, String url) {
        Intent intent = new Intent(context, PreviewImageActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_preview_image;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        super.initToolbar(savedInstanceState);
        showBack();
        setTitle("查看大图");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ImageView ivPreview = findView(R.id.iv_preview);
        // A missing extra gives a null URL here.
        GlideUtils.display(ivPreview, getIntent().getStringExtra("url"));
    }

    @Override
    protected void initListeners() {

    }
}
