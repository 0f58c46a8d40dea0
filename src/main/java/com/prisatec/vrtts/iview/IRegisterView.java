/*
 * View callbacks for an auth code being sent and for a finished registration.
 */
package com.prisatec.vrtts.iview;

import com.prisatec.vrtts.response.bean.RegisterRsp;

public interface IRegisterView extends IView {
    void onAuthCodeSuccess();

    void onRegisterSuccess(RegisterRsp registerRsp);
}
