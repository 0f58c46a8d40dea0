/*
 * Tests of the in-app update flow. The app starts DownLoadService with a request code, and
 * runStartedService plays the platform's part: it takes the next started intent, checks its code
 * and runs onHandleIntent on a service built for it. A check either shows an AlertDialog with the
 * server's notes, or stores newVersion in SpUtils, or on a manual check from icon_update toasts
 * that the app is current. getNextStartedService removes what it returns, so intents must be taken
 * in the order they were started.
 */
package com.prisatec.vrtts.service;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.prisatec.vrtts.AppFixture;
import com.prisatec.vrtts.R;
import com.prisatec.vrtts.activity.MainActivity;
import com.prisatec.vrtts.response.bean.NewVersionBean;
import com.prisatec.vrtts.server.StubServer;
import com.prisatec.vrtts.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * In-app update: check, notify, download, verify.
 */
public class UpdateTest extends AppFixture {

    /**
     * Runs the request that the app last gave the service, as the platform would.
     */
    private void runStartedService(int reQuestCode) {
        Intent intent = shadowOf(app).getNextStartedService();
        // A missing extra reads as 0, so an intent without reQuestCode fails here unless the
        // expected code is 0.
        assertEquals(reQuestCode, intent.getIntExtra("reQuestCode", 0));
        DownLoadService service = Robolectric.buildService(DownLoadService.class, intent).create().get();
        // onHandleIntent is called directly, so the service's work runs on the test thread.
        service.onHandleIntent(intent);
    }

    private static Callable<Boolean> updateOffered() {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The latest dialog must be a support-library AlertDialog and still showing; a
                // dismissed dialog does not count.
                return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing();
            }
        };
    }

    @Test
    public void newVersionIsOfferedDownloadedAndRefusedWhenNotThisApp() throws Exception {
        server.stop();
        // The download body is plain text rather than a package of this app, so the downloaded
        // file must be refused.
        server = new StubServer(2, "修复了若干问题", "not this app".getBytes("UTF-8"));
        server.pointApp();
        signInToMain();
        answerPermissions(true);
        runStartedService(DownLoadService.CHECK_UPDATE_REQUEST_CODE);
        waitFor(updateOffered());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("修复了若干问题", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        NewVersionBean bean = SpUtils.getObject("newVersion", NewVersionBean.class);
        // The stored bean must point the download at the stub server's APK path.
        assertEquals(server.url("/update/yiyoapk/vrtts.apk"), bean.getApkUrl());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the positive click's work start the download service before its intent is
        // taken.
        ShadowLooper.idleMainLooper();
        runStartedService(DownLoadService.DOWNLOAD_REQUEST_CODE);
        waitFor(toastIs("下载失败"));
        File apk = new File(app.getCacheDir(), "vrtts.apk");
        boolean mismatch = false;
        // Every log entry under the vrtts tag is scanned for the exact message with the cache
        // file's absolute path; |= keeps the flag true once any entry matches.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("vrtts")) {
            mismatch |= item.msg.equals("onResponse : package or signature mismatch " + apk.getAbsolutePath());
        }
        assertTrue(mismatch);
        // The refused file is deleted, and no install activity is started.
        assertFalse(apk.exists());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void sameVersionSaysUpToDateOnlyOnManualCheck() throws Exception {
        MainActivity main = signInToMain();
        runStartedService(DownLoadService.CHECK_UPDATE_REQUEST_CODE);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until the automatic check has stored newVersion, so the check is known to
                // be finished before the test asserts that nothing was shown.
                return SpUtils.getData("newVersion", String.class) != null;
            }
        });
        assertFalse(updateOffered().call());
        // An automatic check with the same version shows neither a dialog nor a toast.
        assertNull(ShadowToast.getTextOfLatestToast());

        click(main, R.id.icon_update);
        runStartedService(DownLoadService.CHECK_UPDATE_REQUEST_CODE);
        waitFor(toastIs("已是最新版本"));
        assertFalse(updateOffered().call());
    }

    @Test
    public void manualCheckWithServerDownOffersNothing() throws Exception {
        MainActivity main = signInToMain();
        // Discards the automatic check started at sign-in, so the next runStartedService takes the
        // manual check's intent.
        shadowOf(app).getNextStartedService();
        server.stop();
        click(main, R.id.icon_update);
        runStartedService(DownLoadService.CHECK_UPDATE_REQUEST_CODE);
        // With the server stopped, the manual check still ends in the up-to-date toast and offers
        // no dialog.
        waitFor(toastIs("已是最新版本"));
        assertFalse(updateOffered().call());
    }
}
