/*
 * A view callback that is signalled once a password send request succeeds.
 */
package com.prisatec.vrtts.iview;

public interface ISendPwdView extends IView {
    void onSendPwdSuccess();
}
