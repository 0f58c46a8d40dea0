package com.prisatec.vrtts.base;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.Bind;

import com.prisatec.vrtts.R;

/**
 * Activity whose layout holds a toolbar with id toolbar, which becomes its action bar.
 */
public abstract class BaseToolbarActivity extends BaseAppCompatActivity {

    @Bind(R.id.toolbar) Toolbar toolbar;

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        setSupportActionBar(toolbar);
    }

    /**
     * Shows the up arrow, which closes this screen.
     */
    protected void showBack() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
