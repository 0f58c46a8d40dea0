/*
 * Collects public string constants used as keys, grouped around the user, first launch, a new
 * version, robot configuration, login state and saved credentials. Each is a compile-time
 * constant, so its value is inlined wherever it is referenced.
 */
package com.prisatec.vrtts.utils;

public class SPKeys {
    public static final String USER_NAME = "userName";//用户名
    public static final String IS_FIRST_IN = "isFirstIn";
    public static final String NEW_VERSION = "newVersion";//新版本
    public static final String ROBOT_CASE = "robot_case";//机器人配置


    public static final String USER = "user";//用户信息
    public static final String AUTO_LOGIN = "autoLogin";
    public static final String IS_RMB_PWD = "isRmbPwd";
    public static final String LOGIN_RSP = "loginRsp";

    public static final String LOGIN_NAME = "loginName";
    public static final String PASSWORD = "password";
}
