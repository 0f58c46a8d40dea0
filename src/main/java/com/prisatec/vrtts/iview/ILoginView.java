/*
 * View callbacks for a successful login and for user details once they load.
 */
package com.prisatec.vrtts.iview;

import com.prisatec.vrtts.response.bean.LoginRsp;
import com.prisatec.vrtts.response.bean.User;

public interface ILoginView extends IView {
    void onLoginSuccess(LoginRsp loginRsp);

    void onGetUserSuccess(User user);
}
