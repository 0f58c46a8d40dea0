/*
 * Posts a request of type ECG_RETRIEVE_PASSWORD_REQ, carrying a login name and retrieve type, to
 * the user endpoint and reports the outcome to an ISendPwdView. The shared envelope from
 * RequestUtil.getRequestHeader is extended with the two fields. The callback parses the JSON
 * reply, and a non-success error code is thrown as an exception so that it reaches onError like a
 * transport failure. The view's dialog is shown in onBefore and closed in onAfter. With no
 * network, RequestUtil only shows a toast and none of these callbacks run.
 */
package com.prisatec.vrtts.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.prisatec.vrtts.gson.GsonBuilderUtil;
import com.prisatec.vrtts.iview.ISendPwdView;
import com.prisatec.vrtts.request.RequestUtil;
import com.prisatec.vrtts.request.Token;
import com.prisatec.vrtts.response.ResponseCode;
import com.prisatec.vrtts.response.bean.ResponseHeader;
import com.prisatec.vrtts.utils.Loger;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.Type;
import java.util.HashMap;

public class SendPwdPresenter {
    private ISendPwdView iSendPwdView;

    public SendPwdPresenter(ISendPwdView iSendPwdView) {
        this.iSendPwdView = iSendPwdView;
    }

    public void sendPassword(String loginName, int retrieveType) {
        // The TypeToken keeps the generic type for Gson, and it is final so the anonymous callback
        // can capture it.
        final Type resultType = new TypeToken<ResponseHeader>() {
        }.getType();
        HashMap<String, Object> hashMap = RequestUtil.getRequestHeader(Token.ECG_RETRIEVE_PASSWORD_REQ);
        hashMap.put("loginName", loginName);
        hashMap.put("retrieveType", retrieveType);
        RequestUtil.doRequestByPostUser(hashMap, new Callback<ResponseHeader>() {
            @Override
            public ResponseHeader parseNetworkResponse(Response response) throws Exception {
                // The body stream can be read only once, so the string is kept for both the log
                // and the parse.
                String beanJson = response.body().string();
                Loger.d("Response==>" + Token.ECG_RETRIEVE_PASSWORD_REQ + ":" + beanJson);
                Gson gson = GsonBuilderUtil.create();
                ResponseHeader bean = gson.fromJson(beanJson, resultType);
                // Throwing here turns a server-side rejection into the error path, so onResponse
                // runs only for a success code and the view receives the server's value text as
                // its failure message.
                if (bean.getErrorCode() != ResponseCode.SUCCESS.getCode()) {
                    throw new Exception(bean.getValue());
                }
                return bean;
            }

            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                iSendPwdView.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(ResponseHeader response) {
                iSendPwdView.onSendPwdSuccess();
            }

            @Override
            public void onBefore(Request request) {
                iSendPwdView.showDialog();
            }

            @Override
            public void onAfter() {
                iSendPwdView.dismissDialog();
            }
        });
    }
}
