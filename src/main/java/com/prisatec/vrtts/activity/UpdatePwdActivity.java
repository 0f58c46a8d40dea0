/*
 * Lets a user change their password. The click handler reads the old password and the new one
 * typed twice, validates them through CheckUtil, and hands the old and new values to
 * UpdatePwdPresenter. The presenter reports back through onUpdatePwdSuccess or onFailure. It is
 * created in initData with this activity as its view.
 */
package com.prisatec.vrtts.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;

import com.prisatec.vrtts.R;
import com.prisatec.vrtts.base.BaseToolbarActivity;
import com.prisatec.vrtts.iview.IUpdatePwd;
import com.prisatec.vrtts.presenter.UpdatePwdPresenter;
import com.prisatec.vrtts.utils.CheckUtil;

public class UpdatePwdActivity extends BaseToolbarActivity implements IUpdatePwd{

    @Bind(R.id.auto_mobile)
    AutoCompleteTextView autoMobile;
    @Bind(R.id.edt_password)
    EditText edtPassword;
    @Bind(R.id.edtNewPassword)
    EditText edtNewPassword;
    @Bind(R.id.edtNewPassword2)
    EditText edtNewPassword2;
    @Bind(R.id.btnUpdatePwd)
    Button btnUpdatePwd;

    private UpdatePwdPresenter updatePwdPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_pwd;
    }

    @Override
    protected void initData() {
        updatePwdPresenter=new UpdatePwdPresenter(this);
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        super.initToolbar(savedInstanceState);
        showBack();
        setTitle("修改密码");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initListeners() {

    }

    /**
     * Takes a View so it fits the onClick handler signature. Nothing is sent unless all three
     * checks pass, and because && short-circuits, a failed check skips the checks after it.
     */
    public void updatePwd(View view){

        String pwd=edtPassword.getText().toString();
        String newPwd=edtNewPassword.getText().toString();
        String newPwd2=edtNewPassword2.getText().toString();

        if(CheckUtil.isOldPasswordCheck(pwd)
                &&CheckUtil.isNewPasswordCheck(newPwd)
                &&CheckUtil.isPasswordEqual(newPwd,newPwd2)){
            // Only the old and new values go to the presenter; the repeated entry is used solely
            // for the local equality check.
            updatePwdPresenter.updatePassword(pwd,newPwd);
        }
    }

    @Override
    public void onUpdatePwdSuccess() {
        showToast("密码已变更");
        // Closes the screen after the success toast, so a changed password is never submitted
        // twice from the same form.
        finish();
    }

    @Override
    public void onFailure(String errorMsg) {
        showToast(errorMsg);
    }
}
