/*
 * Robolectric tests of MainActivity's voice flow. Each test presses the speak button, pushes a
 * result or an error through the shadow speech recognizer, and then polls the log TextView until
 * the expected line appears. Most tests start from signInToMain and answerPermissions in the
 * AppFixture base. mainWithTestRunning also picks the first entry and starts a test, so that
 * questions go to the stub server. Server request counts are read before and after an answer to
 * prove that no request was sent.
 */
package com.prisatec.vrtts.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.speech.SpeechRecognizer;
import android.view.MotionEvent;
import android.widget.TextView;

import com.karumi.dexter.DexterActivity;
import com.prisatec.vrtts.AppFixture;
import com.prisatec.vrtts.R;
import com.prisatec.vrtts.server.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static com.prisatec.vrtts.activity.MainScreenTest.buttonSays;
import static com.prisatec.vrtts.activity.MainScreenTest.pick;
import static com.prisatec.vrtts.activity.MainScreenTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Asking the patient by voice: permissions, synthesizer set-up, recognition, reply.
 */
public class VoiceTest extends AppFixture {

    /**
     * Holds the speak button while the recognizer hears the candidates.
     */
    private static void ask(MainActivity main, String... candidates) {
        long now = SystemClock.uptimeMillis();
        main.findViewById(R.id.btnSpeak).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        main.findViewById(R.id.btnSpeak).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(candidates)));
        // Results go to the most recently created recognizer, so this must follow the press that
        // made the app listen; the candidates keep their order in the list.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
    }

    private Callable<Boolean> logHas(final MainActivity main, final String line) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The appended newline means the match must end where a log line ends, so a longer
                // line that only begins with the same text does not count.
                return text(main, R.id.tv_log).contains(line + "\n");
            }
        };
    }

    /**
     * The first entry must be picked before the test button is pressed; waitFor then blocks until
     * the button shows its stop caption, which marks the test as started.
     */
    private MainActivity mainWithTestRunning() throws Exception {
        MainActivity main = signInToMain();
        answerPermissions(true);
        pick(main, 0);
        click(main, R.id.btnTest);
        waitFor(buttonSays(main, "结束测试"));
        return main;
    }

    @Test
    public void spokenQuestionGetsServerReply() throws Exception {
        MainActivity main = mainWithTestRunning();
        assertNotNull(main.speechSynthesizer);

        // Of the two candidates, the expected log line and record hold only the second; a log line
        // is the question and the reply joined by a comma.
        ask(main, "你好", "请问你叫什么名字");
        waitFor(logHas(main, "请问你叫什么名字,我叫张红"));
        assertEquals("请问你叫什么名字\n", text(main, R.id.tv_record));

        click(main, R.id.btnTest);
        waitFor(buttonSays(main, "开始测试"));
        TextView result = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // The dialog gives the total and then one line for each question with its score; with one
        // question scored 2, the total is 2.
        assertEquals("总分：2\n请问你叫什么名字：2分", result.getText().toString());
    }

    @Test
    public void deniedPermissionLeavesSynthesizerUnstarted() throws Exception {
        MainActivity main = signInToMain();
        // answerPermissions(false) returns the permission activity without answering. The test
        // then denies every requested permission itself, reusing the same request code, and idles
        // the main looper so the callbacks run before the checks.
        DexterActivity dexter = answerPermissions(false);
        String[] asked = shadowOf(dexter).getLastRequestedPermission().requestedPermissions;
        int[] denied = new int[asked.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        dexter.onRequestPermissionsResult(shadowOf(dexter).getLastRequestedPermission().requestCode, asked, denied);
        ShadowLooper.idleMainLooper();
        assertNull(main.speechSynthesizer);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("未获得权限："));
    }

    @Test
    public void withNoTestRunningThePatientAnswersLocally() throws Exception {
        MainActivity main = signInToMain();
        answerPermissions(true);
        // With no test started, the reply must come from the app alone, so this count must be
        // unchanged after the answer is logged.
        int requests = server.getRequestCount();
        ask(main, "你好", "你今年多大了");
        waitFor(logHas(main, "你今年多大了,25岁"));
        assertEquals(requests, server.getRequestCount());
    }

    @Test
    public void refusedReplyFallsBackToCachedReply() throws Exception {
        MainActivity main = mainWithTestRunning();
        ask(main, "你叫什么名字");
        waitFor(logHas(main, "你叫什么名字,我叫张红"));

        // The first exchange gives a reply. The server is then replaced and pointed at the app.
        // With the new server the same question ends in the toast, yet the log gains the same
        // reply line again, which shows the earlier reply was reused.
        server.stop();
        server = new StubServer(1, "", null);
        server.pointApp();
        ask(main, "你叫什么名字");
        waitFor(toastIs("测试不存在或已结束"));
        assertTrue(text(main, R.id.tv_log).endsWith("你叫什么名字,我叫张红\n你叫什么名字,我叫张红\n"));
    }

    @Test
    public void cancelledPressStopsListening() throws Exception {
        MainActivity main = signInToMain();
        long now = SystemClock.uptimeMillis();
        main.findViewById(R.id.btnSpeak).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Idling between press and cancel lets whatever the press posted run before the cancel
        // arrives.
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.btnSpeak).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        // mDelegate and mHandler are private fields read by reflection, so they must exist under
        // these names in the Android version that Robolectric runs.
        Object recognizer = ReflectionHelpers.getField(ShadowSpeechRecognizer.getLatestSpeechRecognizer(), "mDelegate");
        // 2 is the recognizer's stop message.
        assertTrue(ReflectionHelpers.<Handler>getField(recognizer, "mHandler").hasMessages(2));
    }

    @Test
    public void nothingHeardSendsNothing() throws Exception {
        MainActivity main = mainWithTestRunning();
        int requests = server.getRequestCount();
        // The error is raised without a press. The toast is checked at once, and only then is the
        // looper idled, so that anything posted after the error could reach the server before the
        // counts are compared.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        assertEquals("没有听清，请再说一遍", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper();
        assertEquals(requests, server.getRequestCount());
        assertEquals("", text(main, R.id.tv_log));
    }
}
