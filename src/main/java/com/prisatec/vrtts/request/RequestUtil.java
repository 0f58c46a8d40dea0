/*
 * Static helpers that send requests through OkHttpUtils. getRequestHeader builds the common
 * envelope map that callers extend with their own fields. doRequestByPostString and
 * doRequestByPostUser serialize any object to JSON with Gson and post it to the general or the
 * user servlet URL; only the former logs the body. doUploadFileRequest posts one file as a
 * multipart form. Each sender checks connectivity first. When offline it shows a toast and returns
 * without running any callback method, so the callers' dialogs, error handlers and cache fallbacks
 * do not run.
 */
package com.prisatec.vrtts.request;

import android.widget.Toast;

import com.google.gson.Gson;
import com.prisatec.vrtts.BaseApplication;
import com.prisatec.vrtts.R;
import com.prisatec.vrtts.config.HttpConfig;
import com.prisatec.vrtts.utils.DeviceAppUtil;
import com.prisatec.vrtts.utils.Loger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.util.HashMap;

public class RequestUtil {
    /**
     * A new mutable map is returned on every call, so callers can add fields without affecting
     * each other. msgSeq is always 1, and the token goes under "type".
     */
    public static HashMap<String, Object> getRequestHeader(String token) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("type", token);
        hashMap.put("version", "1.0");
        hashMap.put("from", "YiYoUBSSystem_001@domain.server");
        hashMap.put("to", "ECGApp_001@domain.server");
        hashMap.put("proxy", "");
        hashMap.put("msgSeq", 1);
        hashMap.put("reserve", "");
        return hashMap;
    }

    public static void doRequestByPostString(Object obj, Callback callback) {
        // A plain Gson instance is used here, not GsonBuilderUtil, so default Gson serialization
        // applies, which leaves out null fields.
        String json = new Gson().toJson(obj);
        Loger.d("doRequestByPost==>URL:" + HttpConfig.SERVLET_URL);
        Loger.d("doRequestByPost==>RequestBody:" + json);
        if (DeviceAppUtil.isNetworkConnected(BaseApplication.getApp())) {
            // The timeouts are in milliseconds: 10 s to connect and 20 s each for read and write,
            // set on this call only.
            OkHttpUtils
                    .postString()
                    .url(HttpConfig.SERVLET_URL)
                    .content(json)
                    .build()
                    .connTimeOut(10000)
                    .readTimeOut(20000)
                    .writeTimeOut(20000)
                    .execute(callback);
        } else {
            Toast.makeText(BaseApplication.getApp(), R.string.network_tip, Toast.LENGTH_SHORT).show();
        }
    }

    public static void doRequestByPostUser(Object obj, Callback callback) {
        // The same Gson defaults apply as in doRequestByPostString.
        String json = new Gson().toJson(obj);
        // The body carries passwords, so it is not logged
        Loger.d("doRequestByPost==>URL:" + HttpConfig.USER_SERVLET_URL);
        if (DeviceAppUtil.isNetworkConnected(BaseApplication.getApp())) {
            OkHttpUtils
                    .postString()
                    .url(HttpConfig.USER_SERVLET_URL)
                    .content(json)
                    .build()
                    .connTimeOut(10000)
                    .readTimeOut(20000)
                    .writeTimeOut(20000)
                    .execute(callback);
        } else {
            Toast.makeText(BaseApplication.getApp(), R.string.network_tip, Toast.LENGTH_SHORT).show();
        }
    }

    public static void doUploadFileRequest(String url, File file, Callback callback) {
        Loger.d("doUploadFileRequest==>URL:" + url);
        if (DeviceAppUtil.isNetworkConnected(BaseApplication.getApp())) {
            OkHttpUtils
                    .post()
                    .addFile(file.getName(), file.getName(), file)
                    .url(url)
                    .build()
                    .connTimeOut(10000)
                    .readTimeOut(20000)
                    .writeTimeOut(20000)
                    .execute(callback);
        } else {
            Toast.makeText(BaseApplication.getApp(), R.string.network_tip, Toast.LENGTH_SHORT).show();
        }
    }
}
