/*
 * Registers an account by mobile number in two steps: getAuthCode asks the presenter to send a
 * code, and on success a countdown timer runs on the get-code button; register then sends number,
 * code and password. Each step checks its input with CheckUtil first and sends nothing on a failed
 * check. Success closes the screen, and failures show the presenter's message as a toast.
 */
package com.prisatec.vrtts.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.prisatec.vrtts.R;
import com.prisatec.vrtts.base.BaseToolbarActivity;
import com.prisatec.vrtts.iview.IRegisterView;
import com.prisatec.vrtts.presenter.RegisterPresenter;
import com.prisatec.vrtts.response.bean.RegisterRsp;
import com.prisatec.vrtts.utils.CheckUtil;
import com.prisatec.vrtts.utils.MyCountDownTimer;

/**
 * 注册页面: an auth code sent to the mobile number, then the account.
 */
public class RegisterActivity extends BaseToolbarActivity implements IRegisterView {

    /**
     * The same number goes to the server with the code request and sets the button countdown, so
     * both stay in step.
     */
    private static final int AUTH_CODE_SECONDS = 60;

    private EditText edtMobile;
    private EditText edtCode;
    private EditText edtPassword;
    private Button btnGetCode;

    private RegisterPresenter registerPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initData() {
        registerPresenter = new RegisterPresenter(this);
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        super.initToolbar(savedInstanceState);
        showBack();
        setTitle("注册");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        edtMobile = findView(R.id.edt_mobile);
        edtCode = findView(R.id.edt_code);
        edtPassword = findView(R.id.edt_password);
        btnGetCode = findView(R.id.btn_get_code);
    }

    @Override
    protected void initListeners() {

    }

    public void getAuthCode(View view) {
        String mobile = edtMobile.getText().toString();
        // A number that fails the check ends the call with no request.
        if (!CheckUtil.isMobileCheck(mobile)) {
            return;
        }
        registerPresenter.getAuthCode(mobile, AUTH_CODE_SECONDS);
    }

    public void register(View view) {
        String mobile = edtMobile.getText().toString();
        String code = edtCode.getText().toString();
        String password = edtPassword.getText().toString();
        // The checks run in order, mobile, then code, then password, and stop at the first one
        // that fails.
        if (CheckUtil.isMobileCheck(mobile)
                && CheckUtil.isCodeCheck(code)
                && CheckUtil.isPasswordCheck(password)) {
            registerPresenter.registerUser(mobile, code, password);
        }
    }

    @Override
    public void onAuthCodeSuccess() {
        showToast("验证码已发送");
        // 60 × 1000 = 60000 ms in 1000 ms ticks, so the timer on the get-code button runs for 60
        // ticks.
        new MyCountDownTimer(AUTH_CODE_SECONDS * 1000, 1000, btnGetCode).start();
    }

    @Override
    public void onRegisterSuccess(RegisterRsp registerRsp) {
        showToast("注册成功，请登录");
        // Closing returns the user to the screen that opened registration.
        finish();
    }

    @Override
    public void onFailure(String errorMsg) {
        showToast(errorMsg);
    }
}
