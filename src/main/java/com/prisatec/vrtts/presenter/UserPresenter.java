/*
 * Sends a User profile of type ECG_COMPLETE_USERINFO_REQ to the user endpoint and caches it once
 * the server accepts it. The User object itself is serialized as the body, so only its own fields
 * are sent. The envelope map from getRequestHeader is not used here; only the type is set on the
 * object. Any failure, including a non-success code thrown from parsing, reaches the view as one
 * fixed message rather than the exception text. On success the sent User, not the RegisterRsp, is
 * stored under the token plus the stored login name, and the response goes to the view.
 */
package com.prisatec.vrtts.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.prisatec.vrtts.gson.GsonBuilderUtil;
import com.prisatec.vrtts.iview.IUser;
import com.prisatec.vrtts.request.RequestUtil;
import com.prisatec.vrtts.request.Token;
import com.prisatec.vrtts.response.ResponseCode;
import com.prisatec.vrtts.response.bean.RegisterRsp;
import com.prisatec.vrtts.response.bean.User;
import com.prisatec.vrtts.utils.Loger;
import com.prisatec.vrtts.utils.ReservoirUtils;
import com.prisatec.vrtts.utils.SpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.Type;

public class UserPresenter {
    private IUser iUser;
    private ReservoirUtils reservoirUtils;

    public UserPresenter(IUser iUser) {
        this.iUser = iUser;
        reservoirUtils = ReservoirUtils.getInstance();
    }

    public void upDateUser(final User user) {
        final Type resultType = new TypeToken<RegisterRsp>() {
        }.getType();
        // The caller's User is changed in place, so these type values stay set on it after the
        // call.
        user.setType(Token.ECG_COMPLETE_USERINFO_REQ);
        user.setUserType(2);
        RequestUtil.doRequestByPostUser(user, new Callback<RegisterRsp>() {
            @Override
            public RegisterRsp parseNetworkResponse(Response response) throws Exception {
                String beanJson = response.body().string();
                Loger.d("Response==>" + Token.ECG_COMPLETE_USERINFO_REQ + ":" + beanJson);
                Gson gson = GsonBuilderUtil.create();
                RegisterRsp bean = gson.fromJson(beanJson, resultType);
                if (bean.getErrorCode() != ResponseCode.SUCCESS.getCode()) {
                    throw new Exception(bean.getValue());
                }
                return bean;
            }

            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                // The exception message is not passed on, so the view cannot tell a server
                // rejection from a network error.
                iUser.onFailure("信息保存失败");
            }

            @Override
            public void onResponse(RegisterRsp response) {
                // The key uses the login name read at response time. For example, login "u1" gives
                // "ECG_COMPLETE_USERINFO_REQu1". The cached value is the User as sent, including
                // the two values set above.
                reservoirUtils.refresh(Token.ECG_COMPLETE_USERINFO_REQ + SpUtils.getLoginName(), user);
                iUser.onUpdateUserSuccess(response);
            }

            @Override
            public void onBefore(Request request) {
                iUser.showDialog();
            }

            @Override
            public void onAfter() {
                iUser.dismissDialog();
            }
        });
    }
}
