/*
 * Changes the signed-in user's password on the server and keeps the locally remembered copy in
 * step. The method first compares the entered current password with the one saved in SpUtils. It
 * then posts the login name, the current password and the new password through the user endpoint,
 * whose body is not logged. A non-success code is thrown inside parsing, so only real success
 * reaches onResponse. There the new password replaces the stored one, but only if one was stored
 * before, and the view is then told. The dialog brackets the request.
 */
package com.prisatec.vrtts.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.prisatec.vrtts.gson.GsonBuilderUtil;
import com.prisatec.vrtts.iview.IUpdatePwd;
import com.prisatec.vrtts.request.RequestUtil;
import com.prisatec.vrtts.request.Token;
import com.prisatec.vrtts.response.ResponseCode;
import com.prisatec.vrtts.response.bean.ResponseHeader;
import com.prisatec.vrtts.utils.CheckUtil;
import com.prisatec.vrtts.utils.Loger;
import com.prisatec.vrtts.utils.SpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.Type;
import java.util.HashMap;

public class UpdatePwdPresenter {
    private IUpdatePwd iUpdatePwd;

    public UpdatePwdPresenter(IUpdatePwd iUpdatePwd) {
        this.iUpdatePwd = iUpdatePwd;
    }

    /**
     * The check against the stored password runs before any request. On a mismatch the method just
     * returns: no dialog is shown and the view gets no callback. With no stored password (not
     * remembered at sign-in) only the server checks it.
     */
    public void updatePassword(String password, final String newPassword) {
        // The stored password is read once and made final so that onResponse decides whether to
        // overwrite it from the state at call time.
        final String savedPwd = (String) SpUtils.getData("password", String.class);
        if (savedPwd == null || CheckUtil.isSavePasswordEqual(password, savedPwd)) {
            final Type resultType = new TypeToken<ResponseHeader>() {
            }.getType();
            HashMap<String, Object> hashMap = RequestUtil.getRequestHeader(Token.ECG_UPDATE_PASSWORD_REQ);
            // The login name comes from SpUtils rather than a parameter, so this works only for
            // the user whose name is stored there.
            hashMap.put("loginName", SpUtils.getLoginName());
            hashMap.put("password", password);
            hashMap.put("newPassword", newPassword);
            RequestUtil.doRequestByPostUser(hashMap, new Callback<ResponseHeader>() {
                @Override
                public ResponseHeader parseNetworkResponse(Response response) throws Exception {
                    String beanJson = response.body().string();
                    Loger.d("Response==>" + Token.ECG_UPDATE_PASSWORD_REQ + ":" + beanJson);
                    Gson gson = GsonBuilderUtil.create();
                    ResponseHeader bean = gson.fromJson(beanJson, resultType);
                    if (bean.getErrorCode() != ResponseCode.SUCCESS.getCode()) {
                        throw new Exception(bean.getValue());
                    }
                    return bean;
                }

                @Override
                public void onError(Request request, Exception e) {
                    e.printStackTrace();
                    iUpdatePwd.onFailure(e.getMessage());
                }

                @Override
                public void onResponse(ResponseHeader response) {
                    // Example: stored "a", entered "a", new "b" gives a stored value of "b", so
                    // the next change is checked against "b". When nothing was stored, nothing is
                    // written.
                    if (savedPwd != null) {
                        SpUtils.saveData("password", newPassword);
                    }
                    // This runs after the stored copy is updated, so a view that reads the saved
                    // password on success sees the new one.
                    iUpdatePwd.onUpdatePwdSuccess();
                }

                @Override
                public void onBefore(Request request) {
                    iUpdatePwd.showDialog();
                }

                @Override
                public void onAfter() {
                    iUpdatePwd.dismissDialog();
                }
            });
        }
    }
}
