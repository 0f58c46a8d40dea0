/*
 * A view callback that receives the resulting file string after an upload succeeds.
 */
package com.prisatec.vrtts.iview;

public interface IAvatarView extends IView {
    void onUploadFileSuccess(String headFile);
}
