/*
 * Attaches the password-change screen's five widgets to the matching fields of an
 * UpdatePwdActivity, and detaches them again. Both bind and unbind call the superclass first, so
 * the toolbar's own views are handled as well.
 */
package com.prisatec.vrtts.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.prisatec.vrtts.R;
import com.prisatec.vrtts.base.BaseToolbarActivity$$ViewBinder;

public class UpdatePwdActivity$$ViewBinder<T extends UpdatePwdActivity> extends BaseToolbarActivity$$ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted field description when the layout lacks the id, so a
    // renamed or removed view shows up at bind time rather than as a later null.
    view = finder.findRequiredView(source, R.id.auto_mobile, "field 'autoMobile'");
    target.autoMobile = finder.castView(view, R.id.auto_mobile, "field 'autoMobile'");
    view = finder.findRequiredView(source, R.id.edt_password, "field 'edtPassword'");
    target.edtPassword = finder.castView(view, R.id.edt_password, "field 'edtPassword'");
    view = finder.findRequiredView(source, R.id.edtNewPassword, "field 'edtNewPassword'");
    target.edtNewPassword = finder.castView(view, R.id.edtNewPassword, "field 'edtNewPassword'");
    view = finder.findRequiredView(source, R.id.edtNewPassword2, "field 'edtNewPassword2'");
    target.edtNewPassword2 = finder.castView(view, R.id.edtNewPassword2, "field 'edtNewPassword2'");
    view = finder.findRequiredView(source, R.id.btnUpdatePwd, "field 'btnUpdatePwd'");
    target.btnUpdatePwd = finder.castView(view, R.id.btnUpdatePwd, "field 'btnUpdatePwd'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    // Clearing the fields drops the activity's references to the unbound views.
    target.autoMobile = null;
    target.edtPassword = null;
    target.edtNewPassword = null;
    target.edtNewPassword2 = null;
    target.btnUpdatePwd = null;
  }
}
