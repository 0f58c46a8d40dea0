/*
 * Requests an authentication code for a mobile number and registers a user with a code, reporting
 * to an IRegisterView. Each method posts a request map through RequestUtil.doRequestByPostUser,
 * parses the JSON reply with Gson and throws on a non-success error code. The view then receives
 * the server's message through onFailure. Nothing is cached, so a failed call has no fallback.
 */
package com.prisatec.vrtts.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.prisatec.vrtts.gson.GsonBuilderUtil;
import com.prisatec.vrtts.iview.IRegisterView;
import com.prisatec.vrtts.request.RequestUtil;
import com.prisatec.vrtts.response.ResponseCode;
import com.prisatec.vrtts.response.bean.RegisterRsp;
import com.prisatec.vrtts.response.bean.ResponseHeader;
import com.prisatec.vrtts.utils.Loger;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.Type;
import java.util.HashMap;

public class RegisterPresenter {

    private IRegisterView iRegisterView;

    public RegisterPresenter(IRegisterView iRegisterView) {
        this.iRegisterView = iRegisterView;
    }

    public void getAuthCode(String mobile, int invalidTime) {

        // Only the common response header is parsed, because success needs nothing beyond the
        // error code.
        final Type resultType = new TypeToken<ResponseHeader>(){}.getType();

        final HashMap<String, Object> hashMap = RequestUtil.getRequestHeader
                ("ECG_AUTH_CODE_REQ");

        hashMap.put("mobile", mobile);
        // invalidTime is sent as given, with no range check here.
        hashMap.put("invalidTime", invalidTime);

        RequestUtil.doRequestByPostUser(hashMap, new Callback<ResponseHeader>() {
            @Override
            public ResponseHeader parseNetworkResponse(Response response) throws Exception {
                String beanJson = response.body().string();
                Loger.d("Response==>ECG_AUTH_CODE_REQ:" + beanJson);
                Gson gson = GsonBuilderUtil.create();
                final ResponseHeader bean = gson.fromJson(beanJson, resultType);
                // A failure code becomes an exception whose message is the server's value text.
                // The library delivers it to onError, so onAuthCodeSuccess runs only for success
                // codes.
                if (bean.getErrorCode() != ResponseCode.SUCCESS.getCode()) {
                    throw new Exception(bean.getValue());
                }
                return bean;
            }

            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                // The dialog is left for onAfter to dismiss; it is not closed here.
                iRegisterView.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(ResponseHeader response) {
                // The header carries no further data, so the view is only notified.
                iRegisterView.onAuthCodeSuccess();
            }

            @Override
            public void onBefore(Request request) {
                iRegisterView.showDialog();
            }

            @Override
            public void onAfter() {
                iRegisterView.dismissDialog();
            }
        });
    }

    public void registerUser(String mobile, String authCode, String password) {

        final Type resultType = new TypeToken<RegisterRsp>(){}.getType();

        final HashMap<String, Object> hashMap = RequestUtil.getRequestHeader
                ("ECG_USER_REGISTER_REQ");

        hashMap.put("mobile", mobile);
        hashMap.put("authCode", authCode);
        // mobile, authCode and password share the map with the header fields from
        // getRequestHeader.
        hashMap.put("password", password);

        RequestUtil.doRequestByPostUser(hashMap, new Callback<RegisterRsp>() {
            @Override
            public RegisterRsp parseNetworkResponse(Response response) throws Exception {
                String beanJson = response.body().string();
                Loger.d("Response==>ECG_USER_REGISTER_REQ:" + beanJson);
                Gson gson = GsonBuilderUtil.create();
                final RegisterRsp bean = gson.fromJson(beanJson, resultType);
                // This is the same check as in getAuthCode. On success, the full RegisterRsp
                // reaches the view through onResponse.
                if (bean.getErrorCode() != ResponseCode.SUCCESS.getCode()) {
                    throw new Exception(bean.getValue());
                }
                return bean;
            }

            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                iRegisterView.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(RegisterRsp response) {
                iRegisterView.onRegisterSuccess(response);
            }

            @Override
            public void onBefore(Request request) {
                iRegisterView.showDialog();
            }

            @Override
            public void onAfter() {
                iRegisterView.dismissDialog();
            }
        });
    }
}
