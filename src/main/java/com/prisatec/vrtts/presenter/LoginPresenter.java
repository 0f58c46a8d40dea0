/*
 * Drives login and user-detail loading for an ILoginView. Each method builds a request map from
 * RequestUtil.getRequestHeader plus its own fields, posts it with doRequestByPostUser and parses
 * the JSON body with Gson. A non-success error code is turned into an exception so that it lands
 * in onError. login must run first, because it saves the login name that loadUser sends and uses
 * in its cache key. Results are stored through ReservoirUtils, and loadUser reads that store back
 * when its request fails.
 */
package com.prisatec.vrtts.presenter;

import com.anupcowkur.reservoir.ReservoirGetCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.prisatec.vrtts.gson.GsonBuilderUtil;
import com.prisatec.vrtts.iview.ILoginView;
import com.prisatec.vrtts.request.RequestUtil;
import com.prisatec.vrtts.response.ResponseCode;
import com.prisatec.vrtts.response.bean.LoginRsp;
import com.prisatec.vrtts.response.bean.User;
import com.prisatec.vrtts.utils.Loger;
import com.prisatec.vrtts.utils.ReservoirUtils;
import com.prisatec.vrtts.utils.SpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.Type;
import java.util.HashMap;

public class LoginPresenter {

    private ILoginView iLoginView;
    private ReservoirUtils reservoirUtils;

    public LoginPresenter(ILoginView iLoginView) {
        this.iLoginView = iLoginView;
        reservoirUtils = ReservoirUtils.getInstance();
    }

    public void login(final String loginName, String password) {

        final Type resultType = new TypeToken<LoginRsp>(){}.getType();

        final HashMap<String, Object> hashMap = RequestUtil.getRequestHeader("ECG_LOGIN_REQ");

        hashMap.put("loginName", loginName);
        hashMap.put("password", password);

        RequestUtil.doRequestByPostUser(hashMap, new Callback<LoginRsp>() {
            @Override
            public LoginRsp parseNetworkResponse(Response response) throws Exception {
                String beanJson = response.body().string();
                Loger.d("Response==>ECG_LOGIN_REQ:" + beanJson);
                Gson gson = GsonBuilderUtil.create();
                final LoginRsp bean = gson.fromJson(beanJson, resultType);
                // Any error code other than SUCCESS becomes an exception whose message is the
                // server's value text. The callback library then reports it through onError, so
                // onResponse receives only beans that passed this check.
                if (bean.getErrorCode() != ResponseCode.SUCCESS.getCode()) {
                    throw new Exception(bean.getValue());
                }
                return bean;
            }

            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                iLoginView.dismissDialog();
                // For a rejected login, the message shown is the server's value text thrown during
                // parsing.
                iLoginView.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(LoginRsp response) {
                // The login name is saved first so that later calls reading SpUtils.getLoginName
                // refer to this user, such as loadUser and the upload path in FilePresenter.
                SpUtils.saveLoginName(loginName);
                // The response is stored under the request name plus the login name, e.g.
                // "ECG_LOGIN_REQuser1".
                reservoirUtils.refresh("ECG_LOGIN_REQ" + loginName, response);
                iLoginView.onLoginSuccess(response);
            }

            @Override
            public void onBefore(Request request) {
                iLoginView.showDialog();
            }

            @Override
            public void onAfter() {
                iLoginView.dismissDialog();
            }
        });
    }


    public void loadUser() {

        final Type resultType = new TypeToken<User>(){}.getType();
        final HashMap<String, Object> hashMap = RequestUtil.getRequestHeader("ECG_GET_USERINFO_DETAIL_REQ");

        // The user is identified by the name saved at login, not by a parameter, so this depends
        // on login having stored it first.
        hashMap.put("loginName", SpUtils.getLoginName());

        RequestUtil.doRequestByPostUser(hashMap, new Callback<User>() {
            @Override
            public User parseNetworkResponse(Response response) throws Exception {
                String beanJson = response.body().string();
                Loger.d("Response==>ECG_GET_USERINFO_DETAIL_REQ:" + beanJson);
                Gson gson = GsonBuilderUtil.create();
                final User bean = gson.fromJson(beanJson, resultType);
                if (bean.getErrorCode() != ResponseCode.SUCCESS.getCode()) {
                    throw new Exception(bean.getValue());
                }
                return bean;
            }

            @Override
            public void onError(Request request, final Exception exception) {
                exception.printStackTrace();

                iLoginView.dismissDialog();

                // fall back to the cached user, but still report the request error
                reservoirUtils.get("ECG_GET_USERINFO_DETAIL_REQ" +
                        SpUtils.getLoginName(), resultType,
                        new ReservoirGetCallback<User>() {
                            @Override
                            public void onSuccess(User user) {
                                if (user != null)
                                iLoginView.onGetUserSuccess(user);
                                iLoginView.onFailure(exception.getMessage());
                            }

                            @Override
                            public void onFailure(Exception e) {
                                e.printStackTrace();
                                iLoginView.onFailure(exception.getMessage());
                            }
                        }
                );
            }

            @Override
            public void onResponse(User response) {

                // This overwrites the cached copy that onError reads back, using the same request
                // name plus login name as the key.
                reservoirUtils.refresh("ECG_GET_USERINFO_DETAIL_REQ" + SpUtils.getLoginName(),
                        response);

                iLoginView.onGetUserSuccess(response);
            }

            @Override
            public void onBefore(Request request) {
                iLoginView.showDialog();
            }

            @Override
            public void onAfter() {
                iLoginView.dismissDialog();
            }
        });
    }

}
