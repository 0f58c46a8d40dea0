/*
 * Base class for the Robolectric tests. Before each test it starts a new StubServer and points the
 * app at it. After each test it destroys the activities it launched, stops the server and nulls
 * the static EventBus and Dexter instances. Subclasses drive screens with launch, launchStarted,
 * type and click, then poll with waitFor and the Callable conditions; signInToMain chains these to
 * reach the main screen with its case list loaded.
 */
package com.prisatec.vrtts;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.DexterActivity;
import com.prisatec.vrtts.activity.LoginActivity;
import com.prisatec.vrtts.activity.MainActivity;
import com.prisatec.vrtts.server.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against a fresh stand-in server, and ends the activities and the
 * libraries' process-wide state (EventBus, Dexter) that Robolectric keeps from test to test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppFixture {
    protected static final String MOBILE = "13800138000";
    protected static final String PASSWORD = "1234";

    protected StubServer server;
    protected Application app;
    /**
     * Holds each controller that launch creates, so stopAll can tear down activities the test left
     * alive.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new StubServer(1, "", null);
        server.pointApp();
    }

    @After
    public void stopAll() throws Exception {
        for (ActivityController<?> controller : controllers) {
            // Activities the test already destroyed are skipped; the rest go through pause, stop
            // and destroy in lifecycle order.
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        server.stop();
        clearStatic(EventBus.class, "defaultInstance");
        clearStatic(Dexter.class, "instance");
    }

    /**
     * Reads the private static field by reflection and sets it to null; if the field is absent,
     * getDeclaredField throws NoSuchFieldException and the teardown fails.
     */
    private static void clearStatic(Class<?> clazz, String name) throws Exception {
        Field field = clazz.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    protected <T extends Activity> T launch(Class<T> clazz, Intent intent) {
        // setup drives the activity through creation up to a resumed, visible state before it is
        // returned.
        ActivityController<T> controller = Robolectric.buildActivity(clazz, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /**
     * Starts the activity that the app asked for last, as the platform would.
     */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T launchStarted(Class<T> clazz) {
        // The shadow removes the intent it returns, so the same started activity cannot be
        // launched twice.
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Fails and names the actual intent when nothing was started or a different activity was.
        assertTrue("expected " + clazz.getSimpleName() + " started, got " + intent,
                intent != null && intent.getComponent().getClassName().equals(clazz.getName()));
        return launch(clazz, intent);
    }

    /**
     * Lets the main looper run until the condition holds: the server answers on another thread.
     */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls at most 250 times with 20 ms sleeps, about five seconds in all, running queued
        // main-thread work between checks so that callbacks posted from the server thread are
        // delivered.
        for (int i = 0; i < 250 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // A final idle and check lets a condition met during the last sleep still pass.
        ShadowLooper.idleMainLooper();
        assertTrue("condition not met in time", condition.call());
    }

    protected Callable<Boolean> toastIs(final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the newest toast counts; an earlier toast with the same text does not
                // satisfy the condition.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    protected Callable<Boolean> finishing(final Activity activity) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        };
    }

    protected LoginActivity signIn(String mobile, String password) {
        LoginActivity login = launch(LoginActivity.class, null);
        type(login, R.id.edt_username, mobile);
        type(login, R.id.edt_password, password);
        // Returns without waiting for the reply, so callers wait with finishing or toastIs.
        click(login, R.id.btn_login);
        return login;
    }

    /**
     * Signs in to a new account and waits for the main screen's case list.
     */
    protected MainActivity signInToMain() throws Exception {
        server.addUser(MOBILE, PASSWORD);
        // The login screen finishing marks success; MainActivity is then launched by hand from the
        // intent the login screen started.
        waitFor(finishing(signIn(MOBILE, PASSWORD)));
        MainActivity main = launchStarted(MainActivity.class);
        waitFor(casesShown(main));
        return main;
    }

    /**
     * The stand-in server's two robot cases are in the list.
     */
    protected Callable<Boolean> casesShown(final MainActivity main) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ListView) main.findViewById(R.id.lv_cases)).getCount() == 2;
            }
        };
    }

    /**
     * Answers the main screen's permission request, which Dexter makes through its own activity.
     */
    protected DexterActivity answerPermissions(boolean grant) {
        if (grant) {
            // Permissions are granted before DexterActivity is launched; with grant false nothing
            // is granted.
            shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return launchStarted(DexterActivity.class);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // performClick returns false when the view has no click listener, so a control that isn't
        // wired fails the test.
        assertTrue(view.performClick());
    }
}
