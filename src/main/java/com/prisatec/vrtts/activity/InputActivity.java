/*
 * Screen that edits one field of a User, chosen by the UpdateType passed in the Intent. initData
 * reads the user and type, and initToolbar and initViews then use the type for the title and the
 * hint. The confirm menu item validates the entered text, writes it into the user and sends it
 * through UserPresenter. On success the user is stored under "user" and posted on EventBus before
 * the screen closes; failures show the error message as a toast.
 */
package com.prisatec.vrtts.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.Bind;

import com.prisatec.vrtts.R;
import com.prisatec.vrtts.base.BaseToolbarActivity;
import com.prisatec.vrtts.enums.UpdateType;
import com.prisatec.vrtts.iview.IUser;
import com.prisatec.vrtts.presenter.UserPresenter;
import com.prisatec.vrtts.response.bean.RegisterRsp;
import com.prisatec.vrtts.response.bean.User;
import com.prisatec.vrtts.utils.CheckUtil;
import com.prisatec.vrtts.utils.SpUtils;

import org.greenrobot.eventbus.EventBus;

public class InputActivity extends BaseToolbarActivity implements IUser {

  @Bind(R.id.edt_input) EditText edtInput;
  private User user;
  private UserPresenter userPresenter;
  /**
   * Must be present in the launch Intent: initToolbar, initViews and confirm dereference it
   * without a null check.
   */
  private UpdateType updateType;

  @Override protected int getLayoutId() {
    return R.layout.activity_input;
  }

  @Override protected void initData() {
    user = (User) getIntent().getSerializableExtra("user");
    updateType = (UpdateType) getIntent().getSerializableExtra("updateType");
    userPresenter = new UserPresenter(this);
  }

  @Override protected void initToolbar(Bundle savedInstanceState) {
    super.initToolbar(savedInstanceState);
    showBack();
    setTitle("更改" + updateType.getDesc());
  }

  @Override protected void initViews(Bundle savedInstanceState) {
    edtInput.setHint("请输入您的" + updateType.getDesc());
  }

  @Override protected void initListeners() {

  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    // Item id 1 is the one onOptionsItemSelected matches to call confirm.
    menu.add(Menu.NONE, 1, Menu.NONE, R.string.action_confirm)
        .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    return super.onCreateOptionsMenu(menu);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == 1) {
      confirm();
    } else {
      return super.onOptionsItemSelected(item);
    }
    return true;
  }

  private void confirm() {
    String content = edtInput.getText().toString();
    // Types are compared by code; a type other than these four skips validation and sends the user
    // unchanged.
    if (updateType.getCode() == UpdateType.NAME.getCode()) {
      // An invalid name returns here and nothing is sent.
      if (!CheckUtil.isNameCheck(content)) {
        return;
      }
      user.setUserName(content);
    } else if (updateType.getCode() == UpdateType.EMAIL.getCode()) {
      if (!CheckUtil.isEmailCheck(content)) {
        return;
      }
      user.setEmail(content);
    } else if (updateType.getCode() == UpdateType.MAJOR.getCode()) {
      if (TextUtils.isEmpty(content)) {
        showToast("专业不能为空");
        return;
      }
      user.setMajor(content);
    } else if (updateType.getCode() == UpdateType.SCHOOL.getCode()) {
      if (TextUtils.isEmpty(content)) {
        showToast("学校/医院不能为空");
        return;
      }
      user.setSchoolHospital(content);
    }

    userPresenter.upDateUser(user);
  }

  @Override public void onUpdateUserSuccess(RegisterRsp response) {
    // The locally edited user is saved and posted rather than the response, so subscribers receive
    // the new value.
    SpUtils.saveObject("user", user);
    EventBus.getDefault().post(user);
    finish();
  }

  @Override public void onFailure(String errorMsg) {
    showToast(errorMsg);
  }
}
