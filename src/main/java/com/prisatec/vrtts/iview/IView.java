/*
 * A base view contract that shows or dismisses a dialog and reports failure messages to the user.
 */
package com.prisatec.vrtts.iview;

public interface IView {

    void showDialog();

    void dismissDialog();

    void onFailure(String message);
}
