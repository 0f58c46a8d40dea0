/*
 * Checks the update server for a newer build, then downloads and installs it, with each request
 * handled through IntentService's intent queue. Callers start it through startDownLoadService with
 * a request code. A check request fetches version info, stores it as JSON in preferences under
 * "newVersion" and broadcasts the result within the app. A download request reads that stored JSON
 * back to choose the package link. While the download reports through callbacks, a Handler-posted
 * runnable repaints a progress notification from mProgress every half second. When the file
 * arrives, its package name and signing certificates are compared with the installed app before
 * the system installer is launched.
 */
package com.prisatec.vrtts.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.prisatec.vrtts.BaseApplication;
import com.prisatec.vrtts.R;
import com.prisatec.vrtts.config.HttpConfig;
import com.prisatec.vrtts.response.bean.NewVersionBean;
import com.prisatec.vrtts.utils.DeviceAppUtil;
import com.prisatec.vrtts.utils.Loger;
import com.prisatec.vrtts.utils.MTost;
import com.prisatec.vrtts.utils.SpUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class DownLoadService extends IntentService {

    /**
     * Values of the reQuestCode extra; any other value, including the default 0 when the extra is
     * absent, makes onHandleIntent do nothing because the switch has no default branch.
     */
    public static final int CHECK_UPDATE_REQUEST_CODE = 1;//检测是否有新版本
    public static final int DOWNLOAD_REQUEST_CODE = 2;//下载新版本

    /**
     * Action of the in-app broadcast that carries the hasNewVersion and isShowToast extras;
     * receivers must register for this exact string.
     */
    public static final String VERSION_NOTIFY_ACTION = "com.prisatec.vrtts.NEW_VERSION_NOTIFY";

    /**
     * One id is used to post, update and cancel, so there is at most one progress notification at
     * a time.
     */
    private static final int NOTIFY_ID = 1;//通知id

    private NotificationManager mNotificationManager;

    private NotificationCompat.Builder notifyBuilder;

    /**
     * Last reported download percentage from 0 to 100, written by inProgress and read by the
     * repaint runnable.
     */
    private int mProgress;
    /**
     * Handler bound to the Looper of the constructing thread, so the runnable is posted and
     * removed on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Repaints the notification from mProgress and reschedules itself every 500 ms; it needs
     * notifyBuilder and mNotificationManager, which showNotification creates before the first
     * post.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            notifyBuilder.setContentText("已经下载" + mProgress + "%")
                    .setProgress(100, mProgress, false);
            mNotificationManager.notify(NOTIFY_ID, notifyBuilder.build());
            // Reaching 100 ends the loop on its own; below that it keeps reposting until a
            // download callback calls removeCallbacks.
            if (mProgress < 100) {
                handler.postDelayed(runnable, 500);
            }
        }
    };


    public DownLoadService() {
        super("");
    }

    /**
     * 检测请求版本, 可控制是否显示无新版本提示
     *
     * @param isShowToast
     */
    public static void startDownLoadService(Context con, boolean isShowToast, int reQuestCode) {
        // Used for check requests: isShowToast is passed unchanged into the result broadcast.
        Intent intent = new Intent();
        intent.setClass(con, DownLoadService.class);
        intent.putExtra("isShowToast", isShowToast);
        intent.putExtra("reQuestCode", reQuestCode);

        con.startService(intent);
    }

    /**
     * 下载请求 版本无要求
     *
     * @param con
     */
    public static void startDownLoadService(Context con, int reQuestCode) {
        // Leaves out isShowToast, so a check started this way broadcasts isShowToast as false.
        Intent intent = new Intent();
        intent.setClass(con, DownLoadService.class);
        intent.putExtra("reQuestCode", reQuestCode);
        con.startService(intent);
    }

    /**
     * Dispatches on the request code; both branches only start HTTP requests, and their results
     * are handled later in the callbacks.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        String downLoadUrl;

        int reQuestCode = intent.getIntExtra("reQuestCode", 0);

        Loger.d("DownLoadService " + reQuestCode);

        switch (reQuestCode) {
            case CHECK_UPDATE_REQUEST_CODE:
                // The query pairs a fixed package name, sent as versionName, with the installed
                // version code.
                String apkName = "com.prisatec.vrtts";
                String checkVersionUrl = HttpConfig.UPDATE_URL + "check?versionName=" + apkName
                        + "&versionCode=" + DeviceAppUtil.getAppVerCode(BaseApplication.getApp());
                Loger.d("checkVersionUrl " + checkVersionUrl);
                boolean isShowToast = intent.getBooleanExtra("isShowToast", false);
                checkNewVersion(checkVersionUrl, isShowToast);
                break;
            case DOWNLOAD_REQUEST_CODE:
                // The package link defaults to a fixed path under UPDATE_URL.
                String updateApkName = "vrtts.apk";

                //fetch beforeUpdateBean
                downLoadUrl = HttpConfig.UPDATE_URL + "yiyoapk/" + updateApkName;
                // Reads the bean that a previous check saved in onResponse.
                String beanJson = (String) SpUtils.getData("newVersion", String.class);
                NewVersionBean newVersionBean = new Gson().fromJson(beanJson, NewVersionBean.class);
                // A stored bean with a non-empty apkUrl overrides the fixed path; a null bean or
                // an empty link keeps it.
                if (newVersionBean != null && !TextUtils.isEmpty(newVersionBean.getApkUrl())) {
                    downLoadUrl = newVersionBean.getApkUrl();
                }
                Loger.d("downLoadUrl " + downLoadUrl);
                //download new versionCode app
                downloadFile(downLoadUrl, updateApkName);
                break;
        }
    }

    /**
     * 检测更新
     *
     * @param checkVersionUrl
     * @param isShowToast
     */
    private void checkNewVersion(String checkVersionUrl, final boolean isShowToast) {

        // A GET request whose body parseNetworkResponse turns into a NewVersionBean; onResponse
        // saves and broadcasts it, and onError broadcasts false.
        OkHttpUtils
                .get()
                .url(checkVersionUrl)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response) throws Exception {
                        String beanJson = response.body().string();
                        Loger.d("Response==>NewVersionBean:" + beanJson);

                        NewVersionBean newVersionBean = null;
                        // An empty body is reported as an exception, meaning no new version,
                        // rather than returned as a null bean.
                        if (!TextUtils.isEmpty(beanJson)) {
                            try {
                                //兼容服务器返回的NewVersionBean结构问题
                                newVersionBean = new Gson().fromJson(beanJson, NewVersionBean.class);
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                // A body that isn't valid JSON for the bean still counts as a new
                                // version, but without an apkUrl, so a later download uses the
                                // fixed link.
                                newVersionBean = new NewVersionBean();
                                if (!TextUtils.isEmpty(beanJson))
                                    newVersionBean.setHasNewVersion(true);
                                else
                                    throw new Exception("没有新版本");
                            }
                        } else {
                            throw new Exception("没有新版本");
                        }
                        return newVersionBean;
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        //检测更新出错
                        sendNewVersionBroadcast(false, isShowToast);
                    }

                    @Override
                    public void onResponse(Object response) {
                        //检测更新
                        NewVersionBean newVersionBean = (NewVersionBean) response;
                        // Saving before the broadcast means a download triggered by it already
                        // sees this bean's apkUrl.
                        String json = new Gson().toJson(newVersionBean);
                        SpUtils.saveData("newVersion", json);
                        sendNewVersionBroadcast(newVersionBean.isHasNewVersion(), isShowToast);

                    }

                });
    }

    /**
     * 发广播
     *
     * @param hasNewVersion
     * @param isShowToast
     */
    private void sendNewVersionBroadcast(boolean hasNewVersion, boolean isShowToast) {
        Intent intent = new Intent();
        intent.setAction(VERSION_NOTIFY_ACTION);

        // Restricting the package limits delivery to receivers inside this app.
        intent.setPackage(BaseApplication.getApp().getPackageName());

        intent.putExtra("hasNewVersion", hasNewVersion);
        intent.putExtra("isShowToast", isShowToast);
        sendBroadcast(intent);
    }

    /**
     * @param downloadUrl 下载链接
     * @param fileName    文件名
     */
    public void downloadFile(String downloadUrl, String fileName) {

        // Saved under a fixed name in the app's own cache directory, which no other app can write,
        // so each download replaces the last one.
        OkHttpUtils.get().url(downloadUrl).build().execute(new FileCallBack(getCacheDir().getAbsolutePath(), fileName) {

            // The notification is created before the repaint loop starts, because the runnable
            // uses the builder and manager that showNotification sets up.
            @Override
            public void onBefore(Request request) {
                showNotification();
                handler.post(runnable);
            }

            @Override
            public void inProgress(float progress) {
                // The callback gives a fraction, which is truncated to a percentage; for example
                // 0.4237 becomes 42. The runnable picks the value up on its next pass.
                mProgress = (int) (progress * 100);

            }

            @Override
            public void onError(Request request, Exception e) {
                Loger.e("onError :" + e.getMessage());

                // The loop is stopped before cancelling; otherwise a pending run would post the
                // notification again after the cancel.
                handler.removeCallbacks(runnable);
                mNotificationManager.cancel(NOTIFY_ID);
                MTost.show(BaseApplication.getApp(), "下载失败");
            }

            @Override
            public void onResponse(File file) {
                Loger.d("onResponse :" + file.getAbsolutePath());
                handler.removeCallbacks(runnable);
                mNotificationManager.cancel(NOTIFY_ID);

                // The file is installed only when its package name and full signer set match the
                // running app; otherwise it is deleted and the failure toast is shown.
                if (isSignedLikeThisApp(file)) {
                    installApp(file);
                } else {
                    Loger.e("onResponse : package or signature mismatch " + file.getAbsolutePath());
                    file.delete();
                    MTost.show(BaseApplication.getApp(), "下载失败");
                }
            }

        });
    }

    /**
     * 校验安装包的包名与签名是否与当前应用一致
     *
     * @param apkFile
     */
    private boolean isSignedLikeThisApp(File apkFile) {
        // Returns false for an archive that can't be parsed, a different package name, an empty or
        // missing signature array on either side, or an installed package that can't be found.
        PackageManager pm = getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || !getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] archiveSigs = archiveInfo.signatures;
            Signature[] installedSigs = installedInfo.signatures;
            if (archiveSigs == null || archiveSigs.length == 0 || installedSigs == null || installedSigs.length == 0) {
                return false;
            }
            // Signers are compared as sets, so their order doesn't matter but every certificate
            // must match; for example, archive {A} against installed {A, B} fails.
            return new HashSet<>(Arrays.asList(archiveSigs)).equals(new HashSet<>(Arrays.asList(installedSigs)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 安装并执行
     *
     * @param apkFile
     */
    private void installApp(File apkFile) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri apkUri = Uri.fromFile(apkFile);
        // From N on the installer reads the private file through a content URI with a read grant;
        // before N it takes only file URIs, so the file is made readable to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a FileProvider declared in the manifest under this name,
            // with paths that cover the cache directory.
            apkUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            apkFile.setReadable(true, false);
        }
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        // NEW_TASK is required because the activity is started from a service context rather than
        // an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * 进度通知
     */
    private void showNotification() {
        // Creates the manager and builder that the repaint runnable and the download callbacks
        // reuse; both stay null until this runs.
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Bitmap bitmapLarge = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);

        notifyBuilder = new NotificationCompat.Builder(this)
                .setLargeIcon(bitmapLarge)
                .setSmallIcon(R.drawable.ic_notification_small)
                .setTicker("正在下载移动教学新版本")
                .setContentTitle("应用更新").setContentText("已经下载0%")
                .setProgress(100, 0, false)
                .setAutoCancel(false)
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_MAX);
        mNotificationManager.notify(NOTIFY_ID, notifyBuilder.build());
    }


}
