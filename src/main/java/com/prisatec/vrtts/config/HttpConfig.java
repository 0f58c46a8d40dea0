/*
 * Holds the service base URLs as changeable static strings, and on class load fills IMAGE_PATH
 * from a login response stored on the device.
 */
package com.prisatec.vrtts.config;

import com.prisatec.vrtts.response.bean.LoginRsp;
import com.prisatec.vrtts.utils.SpUtils;

public class HttpConfig {
    public static String SERVLET_URL = "http://service.example:10001/rest";
    public static String USER_SERVLET_URL = "http://service.example:10002/rest";
    public static String UPDATE_URL = "http://portal.example:8080/ebody_manage/";
    public static String IMAGE_PATH;

    static {
        // Runs once, when the class is first loaded; if no login response comes back, IMAGE_PATH
        // keeps its default of null.
        LoginRsp loginRsp = SpUtils.getObject("loginRsp", LoginRsp.class);
        if (loginRsp != null){
            IMAGE_PATH = loginRsp.getResourceServer();
        }
        SERVLET_URL = "http://service.example:10001/rest";
        USER_SERVLET_URL = "http://service.example:10002/rest";
    }
}
