/*
 * Requests a new password for an account: the login name must pass the mobile-number check, and
 * then the presenter asks the server to send a new password by SMS. On success a toast tells the
 * user to check their messages and the screen closes; failures show the server's message.
 */
package com.prisatec.vrtts.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.prisatec.vrtts.R;
import com.prisatec.vrtts.base.BaseToolbarActivity;
import com.prisatec.vrtts.iview.ISendPwdView;
import com.prisatec.vrtts.presenter.SendPwdPresenter;
import com.prisatec.vrtts.utils.CheckUtil;

/**
 * 找回密码: the server sends a new password to the mobile number.
 */
public class SendPwdActivity extends BaseToolbarActivity implements ISendPwdView {

    /**
     * retrieveType 1: by SMS.
     */
    private static final int RETRIEVE_BY_SMS = 1;

    private EditText edtLoginName;
    private SendPwdPresenter sendPwdPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_send_pwd;
    }

    @Override
    protected void initData() {
        sendPwdPresenter = new SendPwdPresenter(this);
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        super.initToolbar(savedInstanceState);
        showBack();
        setTitle("找回密码");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        edtLoginName = findView(R.id.edt_login_name);
    }

    @Override
    protected void initListeners() {

    }

    /**
     * The login name is a mobile number, so it is checked as one.
     */
    public void sendPassword(View view) {
        String loginName = edtLoginName.getText().toString();
        if (!CheckUtil.isMobileCheck(loginName)) {
            return;
        }
        // RETRIEVE_BY_SMS is the only retrieveType this screen sends.
        sendPwdPresenter.sendPassword(loginName, RETRIEVE_BY_SMS);
    }

    @Override
    public void onSendPwdSuccess() {
        showToast("新密码已通过短信发送，请查收");
        // The screen closes only after success, so a failed request can be retried.
        finish();
    }

    @Override
    public void onFailure(String errorMsg) {
        showToast(errorMsg);
    }
}
