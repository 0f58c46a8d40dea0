/*
 * Binds InputActivity's edtInput to the view with id edt_input after the parent binder binds its
 * own views, and clears it on unbind after the parent's unbind.
 */
package com.prisatec.vrtts.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.prisatec.vrtts.R;
import com.prisatec.vrtts.base.BaseToolbarActivity$$ViewBinder;

public class InputActivity$$ViewBinder<T extends InputActivity> extends BaseToolbarActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // A required lookup, so binding fails with the quoted field description if the layout lacks
    // edt_input.
    view = finder.findRequiredView(source, R.id.edt_input, "field 'edtInput'");
    target.edtInput = finder.castView(view, R.id.edt_input, "field 'edtInput'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.edtInput = null;
  }
}
