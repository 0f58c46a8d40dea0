/*
 * Attaches the profile screen's avatar image and six text views to the matching UserActivity
 * fields after the superclass binds the toolbar, and clears them again in unbind.
 */
package com.prisatec.vrtts.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.prisatec.vrtts.R;
import com.prisatec.vrtts.base.BaseToolbarActivity$$ViewBinder;

public class UserActivity$$ViewBinder<T extends UserActivity> extends BaseToolbarActivity$$ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Each view is looked up as required and cast to its field's type. A missing id or a
    // mismatched widget type fails at bind time, with the quoted field name in the message.
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.loginName, "field 'loginName'");
    target.loginName = finder.castView(view, R.id.loginName, "field 'loginName'");
    view = finder.findRequiredView(source, R.id.userName, "field 'userName'");
    target.userName = finder.castView(view, R.id.userName, "field 'userName'");
    view = finder.findRequiredView(source, R.id.userSex, "field 'userSex'");
    target.userSex = finder.castView(view, R.id.userSex, "field 'userSex'");
    view = finder.findRequiredView(source, R.id.userEmail, "field 'userEmail'");
    target.userEmail = finder.castView(view, R.id.userEmail, "field 'userEmail'");
    view = finder.findRequiredView(source, R.id.userMajor, "field 'userMajor'");
    target.userMajor = finder.castView(view, R.id.userMajor, "field 'userMajor'");
    view = finder.findRequiredView(source, R.id.userHospital, "field 'userHospital'");
    target.userHospital = finder.castView(view, R.id.userHospital, "field 'userHospital'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    // Nulling every bound field after the superclass unbinds stops the activity from holding views
    // of a layout that is no longer in use.
    target.ivAvatar = null;
    target.loginName = null;
    target.userName = null;
    target.userSex = null;
    target.userEmail = null;
    target.userMajor = null;
    target.userHospital = null;
  }
}
