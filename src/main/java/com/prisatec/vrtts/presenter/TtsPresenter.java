/*
 * Fetches the reply to a question within a case, exam and stage, and hands it to an ITtsView,
 * keeping one cached reply per exam and question text. The request goes through the general
 * servlet URL, whose body is logged. A reply with a non-success code is thrown from
 * parseNetworkResponse, so it lands in onError together with network and parse failures. On
 * success the reply is written to the cache and then shown. On error the cache is read under the
 * same key, and any cached reply is shown before the failure is reported. The dialog brackets the
 * request.
 */
package com.prisatec.vrtts.presenter;

import com.anupcowkur.reservoir.ReservoirGetCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.prisatec.vrtts.gson.GsonBuilderUtil;
import com.prisatec.vrtts.iview.ITtsView;
import com.prisatec.vrtts.request.RequestUtil;
import com.prisatec.vrtts.request.Token;
import com.prisatec.vrtts.response.ResponseCode;
import com.prisatec.vrtts.response.bean.Answer;
import com.prisatec.vrtts.utils.Loger;
import com.prisatec.vrtts.utils.ReservoirUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.Type;
import java.util.HashMap;

public class TtsPresenter {
    private ITtsView iTtsView;
    private ReservoirUtils reservoirUtils;

    public TtsPresenter(ITtsView iTtsView) {
        this.iTtsView = iTtsView;
        // The cache is the shared ReservoirUtils instance, so entries written here are visible to
        // other presenters that use it.
        reservoirUtils = ReservoirUtils.getInstance();
    }

    /**
     * caseID, stageID and loginName are only sent to the server. examID and questionContent are
     * final because the callback builds the cache key from them and passes the question text back
     * to the view.
     */
    public void loadQuestionReply(int caseID, final String examID, int stageID, String loginName, final String questionContent) {
        final Type resultType = new TypeToken<Answer>() {
        }.getType();
        HashMap<String, Object> hashMap = RequestUtil.getRequestHeader(Token.GET_USER_CASEQUESTION_REPLY_REQ);
        hashMap.put("caseID", caseID);
        hashMap.put("examID", examID);
        hashMap.put("stageID", stageID);
        hashMap.put("loginName", loginName);
        hashMap.put("questionContent", questionContent);
        RequestUtil.doRequestByPostString(hashMap, new Callback<Answer>() {
            @Override
            public Answer parseNetworkResponse(Response response) throws Exception {
                String beanJson = response.body().string();
                Loger.d("Response==>" + Token.GET_USER_CASEQUESTION_REPLY_REQ + ":" + beanJson);
                Gson gson = GsonBuilderUtil.create();
                Answer bean = gson.fromJson(beanJson, resultType);
                if (bean.getErrorCode() != ResponseCode.SUCCESS.getCode()) {
                    throw new Exception(bean.getValue());
                }
                return bean;
            }

            @Override
            public void onError(Request request, final Exception e) {
                e.printStackTrace();
                // Fall back to the cached reply for this question
                reservoirUtils.get(Token.GET_USER_CASEQUESTION_REPLY_REQ + examID + questionContent, resultType, new ReservoirGetCallback<Answer>() {
                    @Override
                    public void onSuccess(Answer object) {
                        if (object != null) {
                            iTtsView.onQuestionReply(questionContent, object);
                        }
                        // onFailure is called even after a cached reply was shown, so the view may
                        // get both a reply and the original error message. When there is no cached
                        // entry, it gets only the error.
                        iTtsView.onFailure(e.getMessage());
                    }

                    @Override
                    public void onFailure(Exception cacheError) {
                        cacheError.printStackTrace();
                        // The view is told about the request error e, not the cache error, so the
                        // message matches the onSuccess path.
                        iTtsView.onFailure(e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Answer response) {
                // The cache is refreshed before the view is updated, so a later failed request for
                // the same exam and question can fall back to this reply.
                reservoirUtils.refresh(Token.GET_USER_CASEQUESTION_REPLY_REQ + examID + questionContent, response);
                iTtsView.onQuestionReply(questionContent, response);
            }

            @Override
            public void onBefore(Request request) {
                iTtsView.showDialog();
            }

            @Override
            public void onAfter() {
                iTtsView.dismissDialog();
            }
        });
    }
}
