/*
 * String constants that name request types, each value equal to its field name. Presenters put one
 * into a request's "type" field, either through getRequestHeader or User.setType, and also use it
 * as a log label and as the prefix of cache keys.
 */
package com.prisatec.vrtts.request;

public class Token {
    public static final String ECG_AUTH_CODE_REQ = "ECG_AUTH_CODE_REQ";
    public static final String ECG_USER_REGISTER_REQ = "ECG_USER_REGISTER_REQ";
    public static final String ECG_LOGIN_REQ = "ECG_LOGIN_REQ";
    public static final String ECG_RETRIEVE_PASSWORD_REQ = "ECG_RETRIEVE_PASSWORD_REQ";
    public static final String ECG_COMPLETE_USERINFO_REQ = "ECG_COMPLETE_USERINFO_REQ";
    public static final String ECG_GET_USERINFO_DETAIL_REQ = "ECG_GET_USERINFO_DETAIL_REQ";
    public static final String ECG_UPDATE_PASSWORD_REQ = "ECG_UPDATE_PASSWORD_REQ";
    public static final String GET_ROBOT_CASE_REQ = "GET_ROBOT_CASE_REQ";
    public static final String START_USER_CASEQUESTION_TEST_REQ = "START_USER_CASEQUESTION_TEST_REQ";
    public static final String STOP_USER_CASEQUESTION_TEST_REQ = "STOP_USER_CASEQUESTION_TEST_REQ";
    /**
     * This value prefixes the cache keys in TtsPresenter, so changing it makes replies cached
     * under the old value unreachable.
     */
    public static final String GET_USER_CASEQUESTION_REPLY_REQ = "GET_USER_CASEQUESTION_REPLY_REQ";
}
