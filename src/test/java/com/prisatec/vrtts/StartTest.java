/*
 * Checks that the app runs as BaseApplication, that the launcher intent opens LoginActivity, and
 * that the screen launched from that intent has the login form's six controls.
 */
package com.prisatec.vrtts;

import android.content.Intent;

import com.prisatec.vrtts.activity.LoginActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppFixture {

    @Test
    public void launcherStartsApplicationThenLoginScreen() {
        assertTrue(app instanceof BaseApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());

        LoginActivity activity = launch(LoginActivity.class, launch);
        // findViewById returns null for an id missing from the layout, so each control is checked
        // for presence only.
        for (int id : new int[]{R.id.edt_username, R.id.edt_password, R.id.cb_rmb_pwd,
                R.id.btn_login, R.id.btn_register, R.id.btn_get_pwd}) {
            assertNotNull(activity.findViewById(id));
        }
    }
}
