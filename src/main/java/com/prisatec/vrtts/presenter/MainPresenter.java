/*
 * Loads robot test cases and starts and stops tests for an IMainView. Each of the three methods
 * builds a request map from RequestUtil.getRequestHeader, posts it with doRequestByPostString,
 * parses the body into its bean with Gson and throws on a non-success error code. A successful
 * bean is cached with ReservoirUtils.refresh and passed to the view. On error, the bean cached
 * under the same key is read back and shown if present, and the error message is reported either
 * way. The dialog is shown before each request and dismissed after it.
 */
package com.prisatec.vrtts.presenter;

import com.anupcowkur.reservoir.ReservoirGetCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.prisatec.vrtts.gson.GsonBuilderUtil;
import com.prisatec.vrtts.iview.IMainView;
import com.prisatec.vrtts.request.RequestUtil;
import com.prisatec.vrtts.response.ResponseCode;
import com.prisatec.vrtts.response.bean.RobotCaseList;
import com.prisatec.vrtts.response.bean.TestRecord;
import com.prisatec.vrtts.response.bean.TestResult;
import com.prisatec.vrtts.utils.Loger;
import com.prisatec.vrtts.utils.ReservoirUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.Type;
import java.util.HashMap;

public class MainPresenter {

    private IMainView iMainView;
    private ReservoirUtils reservoirUtils;

    public MainPresenter(IMainView iMainView) {
        this.iMainView = iMainView;
        reservoirUtils = ReservoirUtils.getInstance();
    }

    public void loadCaseListBean() {

        // The type token is built once per call and shared by parsing and by the cache read in
        // onError, so both deserialize to RobotCaseList.
        final Type resultType = new TypeToken<RobotCaseList>(){}.getType();
        final HashMap<String, Object> hashMap = RequestUtil.getRequestHeader
                ("GET_ROBOT_CASE_REQ");

        RequestUtil.doRequestByPostString(hashMap, new Callback<RobotCaseList>() {
            @Override
            public RobotCaseList parseNetworkResponse(Response response) throws Exception {
                String beanJson = response.body().string();
                Loger.d("Response==>GET_ROBOT_CASE_REQ:" + beanJson);
                Gson gson = GsonBuilderUtil.create();
                final RobotCaseList bean = gson.fromJson(beanJson, resultType);
                // A rejected reply becomes an exception carrying the server's value text. The
                // callback library routes it to onError, which triggers the cache fallback below.
                if (bean.getErrorCode() != ResponseCode.SUCCESS.getCode()) {
                    throw new Exception(bean.getValue());
                }
                return bean;
            }

            @Override
            public void onError(Request request, final Exception exception) {
                exception.printStackTrace();

                // fall back to the cached case list, but still report the request error
                reservoirUtils.get("GET_ROBOT_CASE_REQ", resultType,
                        new ReservoirGetCallback<RobotCaseList>() {
                            @Override
                            public void onSuccess(RobotCaseList caseListBean) {
                                // Null is checked before the cached list is handed to the view.
                                // The failure message follows in both branches.
                                if (caseListBean != null) {
                                    iMainView.onGetCasesSuccess(caseListBean);
                                }
                                iMainView.onFailure(exception.getMessage());
                            }

                            @Override
                            public void onFailure(Exception e) {
                                e.printStackTrace();
                                // Errors from the cache read are only printed. The view sees the
                                // original request's message.
                                iMainView.onFailure(exception.getMessage());
                            }
                        });
            }

            @Override
            public void onResponse(RobotCaseList response) {
                // The key is fixed, with no user or case part, so a single case list is cached and
                // shared by every login.
                reservoirUtils.refresh("GET_ROBOT_CASE_REQ", response);
                iMainView.onGetCasesSuccess(response);
            }

            @Override
            public void onBefore(Request request) {
                iMainView.showDialog();
            }

            @Override
            public void onAfter() {
                iMainView.dismissDialog();
            }
        });
    }

    public void startTest(final int caseID) {
        final Type resultType = new TypeToken<TestRecord>(){}.getType();
        final HashMap<String, Object> hashMap = RequestUtil.getRequestHeader
                ("START_USER_CASEQUESTION_TEST_REQ");

        // caseID goes into the request and, further down, into the cache key.
        hashMap.put("caseID", caseID);

        RequestUtil.doRequestByPostString(hashMap, new Callback<TestRecord>() {
            @Override
            public TestRecord parseNetworkResponse(Response response) throws Exception {
                String beanJson = response.body().string();
                Loger.d("Response==>START_USER_CASEQUESTION_TEST_REQ:" + beanJson);
                Gson gson = GsonBuilderUtil.create();
                final TestRecord bean = gson.fromJson(beanJson, resultType);
                if (bean.getErrorCode() != ResponseCode.SUCCESS.getCode()) {
                    throw new Exception(bean.getValue());
                }
                return bean;
            }

            @Override
            public void onError(Request request, final Exception exception) {
                exception.printStackTrace();

                // The key is the request name plus the case ID; caseID 7 gives
                // "START_USER_CASEQUESTION_TEST_REQ7". Each case therefore keeps its own last
                // started test record.
                reservoirUtils.get("START_USER_CASEQUESTION_TEST_REQ" + caseID, resultType,
                        new ReservoirGetCallback<TestRecord>() {
                            @Override
                            public void onSuccess(TestRecord testRecordBean) {
                                if (testRecordBean != null) {
                                    // A record cached from an earlier start of the same case is
                                    // shown, followed by the error message.
                                    iMainView.onStartTestSuccess(testRecordBean);
                                }
                                iMainView.onFailure(exception.getMessage());
                            }

                            @Override
                            public void onFailure(Exception e) {
                                e.printStackTrace();
                                iMainView.onFailure(exception.getMessage());
                            }
                        });
            }

            @Override
            public void onResponse(TestRecord response) {
                // The record is written under the same per-case key that onError reads.
                reservoirUtils.refresh("START_USER_CASEQUESTION_TEST_REQ" + caseID, response);
                iMainView.onStartTestSuccess(response);
            }

            @Override
            public void onBefore(Request request) {
                iMainView.showDialog();
            }

            @Override
            public void onAfter() {
                iMainView.dismissDialog();
            }
        });
    }

    /**
     * All identifiers, including loginName, come from the caller. Nothing is read from the saved
     * login here.
     */
    public void stopTest(final int caseID, final String examID, final int stageID, final String loginName) {

        final Type resultType = new TypeToken<TestResult>(){}.getType();
        final HashMap<String, Object> hashMap = RequestUtil.getRequestHeader("STOP_USER_CASEQUESTION_TEST_REQ");

        hashMap.put("caseID", caseID);
        hashMap.put("examID", examID);
        hashMap.put("stageID", stageID);
        hashMap.put("loginName", loginName);

        RequestUtil.doRequestByPostString(hashMap, new Callback<TestResult>() {
            @Override
            public TestResult parseNetworkResponse(Response response) throws Exception {
                String beanJson = response.body().string();
                Loger.d("Response==>STOP_USER_CASEQUESTION_TEST_REQ:" + beanJson);
                Gson gson = GsonBuilderUtil.create();
                final TestResult bean = gson.fromJson(beanJson, resultType);
                if (bean.getErrorCode() != ResponseCode.SUCCESS.getCode()) {
                    throw new Exception(bean.getValue());
                }
                return bean;
            }

            @Override
            public void onError(Request request, final Exception exception) {
                exception.printStackTrace();

                // Unlike startTest, the stop result is keyed by examID; examID "E1" gives
                // "STOP_USER_CASEQUESTION_TEST_REQE1". The fallback therefore only finds a result
                // cached for the same exam.
                reservoirUtils.get("STOP_USER_CASEQUESTION_TEST_REQ" + examID, resultType,
                        new ReservoirGetCallback<TestResult>() {
                            @Override
                            public void onSuccess(TestResult testResult) {
                                if (testResult != null) {
                                    iMainView.onStopTestSuccess(testResult);
                                }
                                iMainView.onFailure(exception.getMessage());
                            }

                            @Override
                            public void onFailure(Exception e) {
                                e.printStackTrace();
                                iMainView.onFailure(exception.getMessage());
                            }
                        });
            }

            @Override
            public void onResponse(TestResult response) {
                // The result is written under the same examID-based key as the fallback read in
                // onError.
                reservoirUtils.refresh("STOP_USER_CASEQUESTION_TEST_REQ" + examID, response);
                iMainView.onStopTestSuccess(response);
            }

            @Override
            public void onBefore(Request request) {
                iMainView.showDialog();
            }

            @Override
            public void onAfter() {
                iMainView.dismissDialog();
            }
        });
    }
}
