package com.prisatec.vrtts.iview;

/**
 * A view callback that is signalled once a password update succeeds.
 */
public interface IUpdatePwd extends IView {
    void onUpdatePwdSuccess();
}
