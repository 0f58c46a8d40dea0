package com.prisatec.vrtts.iview;

import com.prisatec.vrtts.response.bean.RegisterRsp;

/**
 * A view callback that receives the response after a user update succeeds.
 */
public interface IUser extends IView {
    void onUpdateUserSuccess(RegisterRsp result);
}
