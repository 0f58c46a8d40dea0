/*
 * Base for screens that check for app updates: onCreate registers a receiver for DownLoadService's
 * version broadcast and starts a silent check. checkUpdate starts a check that reports back even
 * when nothing is new. When the broadcast says a new version exists, a dialog built from the saved
 * version JSON offers it, and its confirm button starts the download through the service.
 */
package com.prisatec.vrtts.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.google.gson.Gson;
import com.prisatec.vrtts.base.BaseToolbarActivity;
import com.prisatec.vrtts.response.bean.NewVersionBean;
import com.prisatec.vrtts.service.DownLoadService;
import com.prisatec.vrtts.utils.SPKeys;
import com.prisatec.vrtts.utils.SpUtils;

/**
 * Checks for a new version on start and offers it: DownLoadService checks and broadcasts the
 * answer, a dialog offers the update, and its confirm starts the download.
 */
public abstract class UpdateAppActivity extends BaseToolbarActivity {

    /**
     * Reads two flags: hasNewVersion wins, and isShowToast alone gives the "already latest" toast;
     * with neither set nothing is shown.
     */
    private BroadcastReceiver versionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            if (intent.getBooleanExtra("hasNewVersion", false)) {
                showUpdateDialog();
            } else if (intent.getBooleanExtra("isShowToast", false)) {
                showToast("已是最新版本");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before the check starts means the service's answer cannot arrive before a
        // receiver exists; onDestroy unregisters the same receiver.
        registerReceiver(versionReceiver, new IntentFilter(DownLoadService.VERSION_NOTIFY_ACTION));
        // false asks for a silent check, so no toast appears on start when the app is already up
        // to date.
        DownLoadService.startDownLoadService(context, false, DownLoadService.CHECK_UPDATE_REQUEST_CODE);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(versionReceiver);
        super.onDestroy();
    }

    /**
     * 检查更新 asked for by the user: says so when there is no new version.
     */
    public void checkUpdate() {
        // true asks the service to report back even when no new version exists, giving the
        // "已是最新版本" toast.
        DownLoadService.startDownLoadService(context, true, DownLoadService.CHECK_UPDATE_REQUEST_CODE);
    }

    private void showUpdateDialog() {
        // The dialog text comes from the version JSON saved under SPKeys.NEW_VERSION, not from the
        // broadcast itself.
        String beanJson = (String) SpUtils.getData(SPKeys.NEW_VERSION, String.class);
        NewVersionBean newVersionBean = new Gson().fromJson(beanJson, NewVersionBean.class);
        new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage(newVersionBean.getUpdateMsg())
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This overload, with the download request code, starts the update
                        // download.
                        DownLoadService.startDownLoadService(context, DownLoadService.DOWNLOAD_REQUEST_CODE);
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }
}
