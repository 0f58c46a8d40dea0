/*
 * Binds LoginActivity's eight view fields to their layout ids through the ButterKnife finder, and
 * on unbind sets each one to null so the activity no longer holds its views. Unlike
 * InputActivity's binder, it has no parent binder to call first.
 */
package com.prisatec.vrtts.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.prisatec.vrtts.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    // Every lookup is required: a missing id fails binding with the quoted field name, and
    // castView checks the view against the field's type.
    view = finder.findRequiredView(source, R.id.edt_username, "field 'edtUsername'");
    target.edtUsername = finder.castView(view, R.id.edt_username, "field 'edtUsername'");
    view = finder.findRequiredView(source, R.id.edt_password, "field 'edtPassword'");
    target.edtPassword = finder.castView(view, R.id.edt_password, "field 'edtPassword'");
    view = finder.findRequiredView(source, R.id.cb_rmb_pwd, "field 'cbRmbPwd'");
    target.cbRmbPwd = finder.castView(view, R.id.cb_rmb_pwd, "field 'cbRmbPwd'");
    view = finder.findRequiredView(source, R.id.btn_get_pwd, "field 'btnGetPwd'");
    target.btnGetPwd = finder.castView(view, R.id.btn_get_pwd, "field 'btnGetPwd'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin'");
    target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
    view = finder.findRequiredView(source, R.id.btn_register, "field 'btnRegister'");
    target.btnRegister = finder.castView(view, R.id.btn_register, "field 'btnRegister'");
    // The TextInputLayout wrappers are bound too, so the activity can shift their collapsed hint
    // text.
    view = finder.findRequiredView(source, R.id.input_username, "field 'inputUsername'");
    target.inputUsername = finder.castView(view, R.id.input_username, "field 'inputUsername'");
    view = finder.findRequiredView(source, R.id.input_password, "field 'inputPassword'");
    target.inputPassword = finder.castView(view, R.id.input_password, "field 'inputPassword'");
  }

  @Override public void unbind(T target) {
    target.edtUsername = null;
    target.edtPassword = null;
    target.cbRmbPwd = null;
    target.btnGetPwd = null;
    target.btnLogin = null;
    target.btnRegister = null;
    target.inputUsername = null;
    target.inputPassword = null;
  }
}
