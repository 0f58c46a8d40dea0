/*
 * Covers the profile screen reached from the main screen: editing fields through InputActivity or
 * a list dialog, uploading an avatar from the gallery or camera through PhotoPickActivity and
 * previewing it, a refused camera permission, and changing the password. Changes are checked
 * against the server's stored user, the screen's text and the User object that SpUtils saves under
 * the key user.
 */
package com.prisatec.vrtts.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import cn.finalteam.galleryfinal.PhotoPickActivity;

import com.prisatec.vrtts.AppFixture;
import com.prisatec.vrtts.R;
import com.prisatec.vrtts.response.bean.User;
import com.prisatec.vrtts.utils.SpUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static com.prisatec.vrtts.activity.MainScreenTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Profile, avatar and change password.
 */
public class ProfileTest extends AppFixture {

    private UserActivity openProfile() throws Exception {
        MainActivity main = signInToMain();
        click(main, R.id.icon_user);
        return launchStarted(UserActivity.class);
    }

    /**
     * Clicks the profile row that holds the view.
     */
    private static void clickRow(Activity activity, int id) {
        ((View) activity.findViewById(id).getParent()).performClick();
    }

    private static void pickFromSheet(UserActivity profile, int index) {
        clickRow(profile, R.id.iv_avatar);
        // Item 0 of the avatar sheet opens the preview, item 1 the gallery and item 2 the camera,
        // as the tests below use them.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
    }

    /**
     * Waits until the server holds the new avatar and the saved profile points at it.
     */
    private String uploadedPhotoUrl() throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A new user's photoUrl is empty, so any non-empty value means the upload has been
                // stored.
                return !server.getUser(MOBILE).get("photoUrl").getAsString().isEmpty();
            }
        });
        final String photoUrl = server.getUser(MOBILE).get("photoUrl").getAsString();
        // The saved profile changes only after the upload reply arrives, so it is awaited apart
        // from the server's copy.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return photoUrl.equals(SpUtils.getObject("user", User.class).getPhotoUrl());
            }
        });
        return photoUrl;
    }

    private UpdatePwdActivity changePassword(MainActivity main, String password, String newPassword) {
        click(main, R.id.icon_pwd);
        UpdatePwdActivity updatePwd = launchStarted(UpdatePwdActivity.class);
        type(updatePwd, R.id.edt_password, password);
        type(updatePwd, R.id.edtNewPassword, newPassword);
        // The same new password goes into both fields so that the confirmation matches.
        type(updatePwd, R.id.edtNewPassword2, newPassword);
        click(updatePwd, R.id.btnUpdatePwd);
        return updatePwd;
    }

    @Test
    public void editedNameIsSavedAndShown() throws Exception {
        UserActivity profile = openProfile();
        clickRow(profile, R.id.userName);
        InputActivity input = launchStarted(InputActivity.class);
        type(input, R.id.edt_input, "张三");
        // Options item 1 submits the entered value; the screen finishes once the server has taken
        // it.
        shadowOf(input).clickMenuItem(1);
        waitFor(finishing(input));
        assertEquals("张三", server.getUser(MOBILE).get("userName").getAsString());
        assertEquals("张三", text(profile, R.id.userName));

        clickRow(profile, R.id.userSex);
        ListView sexes = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Item 1 of the sex dialog is shown as 女 at once and stored as sex 1 on the server and in
        // the saved profile.
        shadowOf(sexes).performItemClick(1);
        assertEquals("女", text(profile, R.id.userSex));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SpUtils.getObject("user", User.class).getSex() == 1;
            }
        });
        assertEquals(1, server.getUser(MOBILE).get("sex").getAsInt());
    }

    @Test
    public void invalidEmailOrEmptyFieldSendsNothing() throws Exception {
        UserActivity profile = openProfile();
        // Counted after the profile opens, so only these submissions could change it.
        int requests = server.getRequestCount();
        clickRow(profile, R.id.userEmail);
        InputActivity email = launchStarted(InputActivity.class);
        type(email, R.id.edt_input, "not-an-email");
        shadowOf(email).clickMenuItem(1);
        assertEquals("无效Email地址", ShadowToast.getTextOfLatestToast());

        clickRow(profile, R.id.userMajor);
        InputActivity major = launchStarted(InputActivity.class);
        shadowOf(major).clickMenuItem(1);
        assertEquals("专业不能为空", ShadowToast.getTextOfLatestToast());
        // Idling first runs queued work, so a request started by either submission would be
        // counted.
        ShadowLooper.idleMainLooper();
        assertEquals(requests, server.getRequestCount());
        assertFalse(email.isFinishing() || major.isFinishing());
    }

    @Test
    public void pickedAvatarIsUploadedAndPreviewed() throws Exception {
        UserActivity profile = openProfile();
        File image = new File(app.getCacheDir(), "picked.jpg");
        // The bytes need not be a real image: the test only checks that the server stores them
        // unchanged.
        byte[] bytes = "not really a jpeg".getBytes("UTF-8");
        FileOutputStream out = new FileOutputStream(image);
        out.write(bytes);
        out.close();

        pickFromSheet(profile, 1);
        PhotoPickActivity pick = launchStarted(PhotoPickActivity.class);
        Intent asked = shadowOf(pick).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, asked.getAction());
        // Returns the gallery result as though this file had been picked, with its Uri as the
        // data.
        shadowOf(pick).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        String photoUrl = uploadedPhotoUrl();
        // The URL's path locates the stored upload, whose bytes must equal the picked file's.
        assertArrayEquals(bytes, server.getFile(Uri.parse(photoUrl).getPath()));

        pickFromSheet(profile, 0);
        PreviewImageActivity preview = launchStarted(PreviewImageActivity.class);
        assertEquals(photoUrl, preview.getIntent().getStringExtra("url"));
    }

    @Test
    public void cameraPhotoIsUploaded() throws Exception {
        UserActivity profile = openProfile();
        // The camera is granted first, so choosing it starts the capture instead of a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        pickFromSheet(profile, 2);
        PhotoPickActivity pick = launchStarted(PhotoPickActivity.class);
        Intent asked = shadowOf(pick).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.getAction());
        Bitmap photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // The capture result carries a 4x4 bitmap in the data extra, which must reach the server
        // as a non-empty file.
        shadowOf(pick).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        String photoUrl = uploadedPhotoUrl();
        assertTrue(server.getFile(Uri.parse(photoUrl).getPath()).length > 0);
    }

    @Test
    public void deniedCameraPermissionSaysWhy() throws Exception {
        UserActivity profile = openProfile();
        pickFromSheet(profile, 2);
        // Without the grant, choosing the camera asks for CAMERA alone.
        String[] asked = shadowOf(profile).getLastRequestedPermission().requestedPermissions;
        assertEquals(Arrays.asList(Manifest.permission.CAMERA), Arrays.asList(asked));
        // Robolectric leaves the request unanswered, so the denial is delivered by hand with
        // request code 1.
        profile.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(R.string.camera_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passwordChangedTwice() throws Exception {
        MainActivity main = signInToMain();
        // The second change uses 5678 as the current password, so it only succeeds if the first
        // change took effect.
        waitFor(finishing(changePassword(main, PASSWORD, "5678")));
        assertEquals("密码已变更", ShadowToast.getTextOfLatestToast());
        waitFor(finishing(changePassword(main, "5678", "9012")));
        waitFor(finishing(signIn(MOBILE, "9012")));
    }

    @Test
    public void wrongCurrentPasswordIsRefusedLocally() throws Exception {
        // With remember-password on, the current password is known locally, so a wrong one can be
        // refused without a request.
        SpUtils.saveData("isRmbPwd", true);
        MainActivity main = signInToMain();
        int requests = server.getRequestCount();
        UpdatePwdActivity updatePwd = changePassword(main, "0000", "5678");
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper();
        assertEquals(requests, server.getRequestCount());
        assertFalse(updatePwd.isFinishing());
    }
}
