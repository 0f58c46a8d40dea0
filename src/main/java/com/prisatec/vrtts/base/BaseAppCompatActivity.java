/*
 * Fixes the startup order for activities: onCreate sets the layout from getLayoutId, binds
 * ButterKnife fields, then calls initData, initToolbar, initViews and initListeners in that order,
 * so later hooks can use bound views and loaded data.
 */
package com.prisatec.vrtts.base;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

public abstract class BaseAppCompatActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Binding must follow setContentView, or the annotated views are not yet in the hierarchy.
        ButterKnife.bind(this);
        initData();
        initToolbar(savedInstanceState);
        initViews(savedInstanceState);
        initListeners();
    }

    /**
     * 获取内容视图
     */
    protected abstract int getLayoutId();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 初始化Toolbar
     */
    protected abstract void initToolbar(Bundle savedInstanceState);

    /**
     * 初始化控件
     */
    protected abstract void initViews(Bundle savedInstanceState);

    /**
     * 初始化事件监听器及广播接收者
     */
    protected abstract void initListeners();

    protected <V extends View> V findView(int id) {
        return (V) findViewById(id);
    }
}
