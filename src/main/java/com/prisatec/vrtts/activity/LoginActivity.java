/*
 * Login screen that pre-fills the saved login name and, when remembering is on, the saved
 * password. login validates both inputs and passes them to LoginPresenter. onLoginSuccess saves
 * the credentials and the login response, sets the image server path and asks the presenter for
 * the user. onGetUserSuccess then stores that user and opens MainActivity. The remember-password
 * flag is kept both in a field and in SpUtils, and the checkbox listener keeps the two in step.
 */
package com.prisatec.vrtts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.prisatec.vrtts.BaseApplication;
import com.prisatec.vrtts.R;
import com.prisatec.vrtts.base.BaseAppCompatActivity;
import com.prisatec.vrtts.config.HttpConfig;
import com.prisatec.vrtts.iview.ILoginView;
import com.prisatec.vrtts.presenter.LoginPresenter;
import com.prisatec.vrtts.response.bean.LoginRsp;
import com.prisatec.vrtts.response.bean.User;
import com.prisatec.vrtts.utils.CheckUtil;
import com.prisatec.vrtts.utils.DeviceAppUtil;
import com.prisatec.vrtts.utils.SpUtils;
import com.prisatec.vrtts.utils.TextInputLayoutUtils;

/**
 * 登录页面
 */
public class LoginActivity extends BaseAppCompatActivity implements ILoginView {

  @Bind(R.id.edt_username) AutoCompleteTextView edtUsername;
  @Bind(R.id.edt_password) EditText edtPassword;
  @Bind(R.id.cb_rmb_pwd) CheckBox cbRmbPwd;
  @Bind(R.id.btn_get_pwd) TextView btnGetPwd;
  @Bind(R.id.btn_login) Button btnLogin;
  @Bind(R.id.btn_register) TextView btnRegister;

  private LoginPresenter loginPresenter;
  private String userName;
  private String password;
  private boolean isRmbPassword;
  @Bind(R.id.input_username) TextInputLayout inputUsername;
  @Bind(R.id.input_password) TextInputLayout inputPassword;

  /**
   * Built on the application context, so FLAG_ACTIVITY_NEW_TASK is needed;
   * BaseApplication.onCreate must already have run.
   */
  public static Intent newIntent() {
    Intent intent = new Intent();
    intent.setClass(BaseApplication.getApp(), LoginActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    return intent;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_login;
  }

  @Override protected void initData() {
    userName = SpUtils.getLoginName();
    password = (String) SpUtils.getData("password", String.class);
    isRmbPassword = (boolean) SpUtils.getData("isRmbPwd", Boolean.class);
    loginPresenter = new LoginPresenter(this);
  }

  @Override protected void initToolbar(Bundle savedInstanceState) {

  }

  @Override protected void initViews(Bundle savedInstanceState) {
    // 2 dp is converted to pixels and negated, and this draw-Y shift is applied to both collapsed
    // hints.
    int distance = -DeviceAppUtil.dip2px(context, 2.0F);
    TextInputLayoutUtils.moveTextInputLayoutCollapsedHintTextDrawY(inputUsername, distance);
    TextInputLayoutUtils.moveTextInputLayoutCollapsedHintTextDrawY(inputPassword, distance);

    if (!TextUtils.isEmpty(userName)) {
      edtUsername.setText(userName);
      edtUsername.setSelection(userName.length());
    }
    isRmbPassword = (boolean) SpUtils.getData("isRmbPwd", Boolean.class);
    cbRmbPwd.setChecked(isRmbPassword);
    // The saved password is shown only while remembering is on; onLoginSuccess saves null when it
    // is off.
    if (!TextUtils.isEmpty(password) && isRmbPassword) {
      edtPassword.setText(password);
      edtPassword.setSelection(password.length());
    }
  }

  @Override protected void initListeners() {
    cbRmbPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        isRmbPassword = isChecked;
        SpUtils.saveData("isRmbPwd", isChecked);
        // Checking the box also turns on the autoLogin preference, and unchecking turns it off.
        SpUtils.saveData("autoLogin", isChecked);
      }
    });
  }

  public void getPassword(View view) {
    startActivity(new Intent(context, SendPwdActivity.class));
  }

  public void login(View view) {
    userName = edtUsername.getText().toString();
    password = edtPassword.getText().toString();

    // Each check returns false for bad input, and login then stops without calling the presenter.
    if (!CheckUtil.isMobileCheck(userName)) {
      return;
    }
    if (!CheckUtil.isPasswordCheck(password)) {
      return;
    }
    loginPresenter.login(userName, password);
  }

  public void register(View view) {
    startActivity(new Intent(context, RegisterActivity.class));
  }

  @Override public void onLoginSuccess(LoginRsp loginRsp) {
    // userName and password hold the values captured in login. The flag saved here follows the
    // checkbox; when it is off, the stored password is replaced by null.
    SpUtils.saveLoginName(userName);
    SpUtils.saveData("isRmbPwd", isRmbPassword);
    SpUtils.saveData("password", isRmbPassword ? password : null);
    SpUtils.saveObject("loginRsp", loginRsp);
    // Sets the shared static image base path from the response before the user is requested.
    HttpConfig.IMAGE_PATH = loginRsp.getResourceServer();
    // A second request; the screen moves on only when onGetUserSuccess receives the user.
    loginPresenter.loadUser();
  }

  @Override public void onGetUserSuccess(User user) {
    SpUtils.saveObject("user", user);
    Intent intent = new Intent(context, MainActivity.class);
    // The activity is started as a new task and finish then removes the login screen from the back
    // stack.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(intent);
    finish();
  }

  @Override public void onFailure(String errorMsg) {
    showToast(errorMsg);
  }
}
