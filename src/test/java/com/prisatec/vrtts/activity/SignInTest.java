/*
 * Exercises the login screen and the register and password-retrieval screens it opens, against the
 * StubServer that AppFixture starts. Success is judged by the login screen finishing and starting
 * MainActivity; refusals by the latest toast, the screen staying open and, where nothing may be
 * sent, no dialog or started activity. Codes and passwords sent by text message are read back with
 * lastSms.
 */
package com.prisatec.vrtts.activity;

import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import com.prisatec.vrtts.AppFixture;
import com.prisatec.vrtts.R;
import com.prisatec.vrtts.response.bean.User;
import com.prisatec.vrtts.utils.SpUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sign in, register and retrieve password, against the stand-in server.
 */
public class SignInTest extends AppFixture {

    private void assertReachesMain(LoginActivity login) throws Exception {
        waitFor(finishing(login));
        // launchStarted fails the test unless the next started activity is MainActivity.
        launchStarted(MainActivity.class);
    }

    @Test
    public void signInReachesMainAndRemembersPassword() throws Exception {
        server.addUser(MOBILE, PASSWORD);
        LoginActivity login = launch(LoginActivity.class, null);
        ((android.widget.CheckBox) login.findViewById(R.id.cb_rmb_pwd)).setChecked(true);
        type(login, R.id.edt_username, MOBILE);
        type(login, R.id.edt_password, PASSWORD);
        click(login, R.id.btn_login);
        assertReachesMain(login);
        // The saved User records the phone number as its login name.
        assertEquals(MOBILE, SpUtils.getObject("user", User.class).getLoginName());

        // A new login screen fills both fields from what remember-password stored.
        LoginActivity again = launch(LoginActivity.class, null);
        assertEquals(MOBILE, ((EditText) again.findViewById(R.id.edt_username)).getText().toString());
        assertEquals(PASSWORD, ((EditText) again.findViewById(R.id.edt_password)).getText().toString());

        ((android.widget.CheckBox) again.findViewById(R.id.cb_rmb_pwd)).setChecked(false);
        click(again, R.id.btn_login);
        waitFor(finishing(again));
        // Unticking and signing in again removes the stored password, so its key reads back as
        // null.
        assertNull(SpUtils.getData("password", String.class));
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() throws Exception {
        server.addUser(MOBILE, PASSWORD);
        LoginActivity login = signIn(MOBILE, "9999");
        waitFor(toastIs("密码错误"));
        assertFalse(login.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void badNumberOrNoNetworkSendsNothing() throws Exception {
        // An empty number and a malformed one are refused on the screen, each with its own toast.
        signIn("", PASSWORD);
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        signIn("12345", PASSWORD);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        // With no active network, the sign-in stops at the network check even though the server is
        // running.
        shadowOf((ConnectivityManager) app.getSystemService(app.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        server.addUser(MOBILE, PASSWORD);
        signIn(MOBILE, PASSWORD);
        assertEquals(app.getString(R.string.network_tip), ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void registerThenSignInWithNewAccount() throws Exception {
        LoginActivity login = launch(LoginActivity.class, null);
        click(login, R.id.btn_register);
        RegisterActivity register = launchStarted(RegisterActivity.class);
        type(register, R.id.edt_mobile, MOBILE);
        click(register, R.id.btn_get_code);
        waitFor(toastIs("验证码已发送"));
        TextView getCode = (TextView) register.findViewById(R.id.btn_get_code);
        // After each of three simulated seconds, the button shows 重发 with a two-digit number
        // starting with 5.
        for (int i = 0; i < 3; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertTrue(getCode.getText().toString().matches("重发\\(5\\d\\)"));
        }

        // Chooses a code sure to differ from the one sent: 0001 if the sent code is 0000,
        // otherwise 0000.
        type(register, R.id.edt_code, server.lastSms(MOBILE).equals("0000") ? "0001" : "0000");
        type(register, R.id.edt_password, PASSWORD);
        click(register, R.id.btn_register);
        waitFor(toastIs("验证码错误或已过期"));
        assertFalse(register.isFinishing());

        // The sent code then completes registration, and the new account can sign in.
        type(register, R.id.edt_code, server.lastSms(MOBILE));
        click(register, R.id.btn_register);
        waitFor(finishing(register));
        assertReachesMain(signIn(MOBILE, PASSWORD));
    }

    @Test
    public void retrieveThenSignInWithSentPassword() throws Exception {
        server.addUser(MOBILE, PASSWORD);
        LoginActivity login = launch(LoginActivity.class, null);
        click(login, R.id.btn_get_pwd);
        SendPwdActivity sendPwd = launchStarted(SendPwdActivity.class);
        type(sendPwd, R.id.edt_login_name, MOBILE);
        click(sendPwd, R.id.btn_send);
        waitFor(finishing(sendPwd));
        // The password sent by text message must work for signing in.
        assertReachesMain(signIn(MOBILE, server.lastSms(MOBILE)));
    }
}
