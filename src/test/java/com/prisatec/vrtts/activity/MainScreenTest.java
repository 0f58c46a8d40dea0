/*
 * Drives the main screen after a real sign-in against StubServer: picking a case from the list,
 * toggling the test button between its start and stop labels, the result dialog, the stage record
 * text, and cases loaded from the cache while the server is stopped. The helpers pick rows, read
 * view text and poll the button label; iconOfRow reads which drawable a row's icon was built from.
 */
package com.prisatec.vrtts.activity;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prisatec.vrtts.AppFixture;
import com.prisatec.vrtts.R;
import com.prisatec.vrtts.fragment.AsrTtsFragment;
import com.prisatec.vrtts.server.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen: robot cases, start and stop a test, stage pages, result.
 */
public class MainScreenTest extends AppFixture {

    static void pick(MainActivity main, int position) {
        ListView list = (ListView) main.findViewById(R.id.lv_cases);
        // Builds the row view from the adapter and passes the position as both position and id, as
        // a real tap would.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    static Callable<Boolean> buttonSays(final MainActivity main, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(((Button) main.findViewById(R.id.btnTest)).getText().toString());
            }
        };
    }

    static String text(Activity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static int iconOfRow(MainActivity main, int position) {
        ListView list = (ListView) main.findViewById(R.id.lv_cases);
        ImageView icon = (ImageView) list.getAdapter().getView(position, null, list).findViewById(R.id.ic_img);
        // The shadow keeps the resource id the drawable was created from, so resources can be
        // compared instead of bitmaps.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void pickStartStopShowsResult() throws Exception {
        MainActivity main = signInToMain();
        pick(main, 1);
        assertTrue(text(main, R.id.txtSummary).contains("李明"));
        // After position 1 is picked, its row shows ic_msg_2 and the unpicked row 0 shows
        // ic_msg_3.
        assertEquals(R.drawable.ic_msg_2, iconOfRow(main, 1));
        assertEquals(R.drawable.ic_msg_3, iconOfRow(main, 0));

        click(main, R.id.btnTest);
        // Each press toggles the button after the server replies, so every press is followed by a
        // wait for the new label.
        waitFor(buttonSays(main, "结束测试"));
        click(main, R.id.btnTest);
        waitFor(buttonSays(main, "开始测试"));
        AlertDialog result = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(result.isShowing());
        TextView message = (TextView) result.findViewById(android.R.id.message);
        // A test stopped with nothing spoken shows 总分：0 in the result dialog.
        assertEquals("总分：0", message.getText().toString());
    }

    @Test
    public void startWithNoCasePickedSendsNothing() throws Exception {
        MainActivity main = signInToMain();
        // The count is taken after sign-in, so only requests caused by the press could change it.
        int requests = server.getRequestCount();
        click(main, R.id.btnTest);
        ShadowLooper.idleMainLooper();
        assertEquals("请先选择病例", ShadowToast.getTextOfLatestToast());
        assertEquals(requests, server.getRequestCount());
        assertEquals("开始测试", text(main, R.id.btnTest));
    }

    @Test
    public void refusedStopReachesOnFailure() throws Exception {
        MainActivity main = signInToMain();
        pick(main, 0);
        click(main, R.id.btnTest);
        waitFor(buttonSays(main, "结束测试"));

        // A new server has no record of the running test, so the stop is refused and the button
        // keeps its stop label.
        server.stop();
        server = new StubServer(1, "", null);
        server.pointApp();
        click(main, R.id.btnTest);
        waitFor(toastIs("测试不存在或已结束"));
        assertEquals("结束测试", text(main, R.id.btnTest));
    }

    @Test
    public void cachedCasesAndStoredPickShownWhenServerIsDown() throws Exception {
        MainActivity main = signInToMain();
        answerPermissions(true);
        pick(main, 1);
        // With the server stopped, the restarted screen can fill its list and summary only from
        // the cache and the stored pick; at least one toast must have been shown.
        server.stop();

        MainActivity restarted = launch(MainActivity.class, null);
        waitFor(casesShown(restarted));
        assertTrue(text(restarted, R.id.txtSummary).contains("李明"));
        assertTrue(ShadowToast.shownToastCount() > 0);
    }

    @Test
    public void newStartClearsStagePages() throws Exception {
        MainActivity main = signInToMain();
        pick(main, 0);
        click(main, R.id.btnTest);
        waitFor(buttonSays(main, "结束测试"));
        AsrTtsFragment fragment = (AsrTtsFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Calling onStopSpeak directly feeds recognised text without a speech engine; each entry
        // ends with a newline.
        fragment.onStopSpeak("你叫什么名字");
        assertEquals("你叫什么名字\n", text(main, R.id.tv_record));

        click(main, R.id.btnTest);
        waitFor(buttonSays(main, "开始测试"));
        click(main, R.id.btnTest);
        waitFor(buttonSays(main, "结束测试"));
        assertEquals("", text(main, R.id.tv_record));
    }
}
