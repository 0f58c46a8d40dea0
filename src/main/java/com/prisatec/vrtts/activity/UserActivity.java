/*
 * Shows and edits a user profile, starting from the User passed in the intent. Name, email, major
 * and school are edited in InputActivity, and sex through a single-choice dialog sent via
 * UserPresenter. The avatar is handled through an action sheet that previews, picks or shoots a
 * photo, crops it with GalleryFinal and uploads it via FilePresenter. Each successful change is
 * saved to SpUtils under "user" and posted on EventBus. Because this activity is itself
 * subscribed, the post comes back to onEventMainThread, which replaces the held User and redraws
 * every field.
 */
package com.prisatec.vrtts.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.finalteam.galleryfinal.permission.EasyPermissions;

import com.baoyz.actionsheet.ActionSheet;
import com.prisatec.vrtts.BaseApplication;
import com.prisatec.vrtts.R;
import com.prisatec.vrtts.adapter.TextAdapter;
import com.prisatec.vrtts.base.BaseToolbarActivity;
import com.prisatec.vrtts.enums.Gender;
import com.prisatec.vrtts.enums.UpdateType;
import com.prisatec.vrtts.galleryfinal.GlideImageLoader;
import com.prisatec.vrtts.galleryfinal.GlidePauseOnScrollListener;
import com.prisatec.vrtts.iview.IAvatarView;
import com.prisatec.vrtts.iview.IUser;
import com.prisatec.vrtts.presenter.FilePresenter;
import com.prisatec.vrtts.presenter.UserPresenter;
import com.prisatec.vrtts.response.bean.RegisterRsp;
import com.prisatec.vrtts.response.bean.User;
import com.prisatec.vrtts.utils.GlideUtils;
import com.prisatec.vrtts.utils.Loger;
import com.prisatec.vrtts.utils.MTost;
import com.prisatec.vrtts.utils.SpUtils;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserActivity extends BaseToolbarActivity implements IAvatarView,IUser,EasyPermissions.PermissionCallbacks{

    @Bind(R.id.iv_avatar)
    ImageView ivAvatar;
    @Bind(R.id.loginName)
    TextView loginName;
    @Bind(R.id.userName)
    TextView userName;
    @Bind(R.id.userSex)
    TextView userSex;
    @Bind(R.id.userEmail)
    TextView userEmail;
    @Bind(R.id.userMajor)
    TextView userMajor;
    @Bind(R.id.userHospital)
    TextView userHospital;

    private User user;
    private FilePresenter filePresenter;
    private UserPresenter userPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts until onDestroy, so any User posted while the activity exists,
        // including its own saves, refreshes the screen.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops deliveries to a destroyed activity whose views are gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user;
    }

    @Override
    protected void initData() {
        // initViews reads this User without a null check, so the launching intent must carry a
        // User under "user".
        user = (User) getIntent().getSerializableExtra("user");
        filePresenter=new FilePresenter(this);
        userPresenter=new UserPresenter(this);
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        super.initToolbar(savedInstanceState);
        showBack();
        setTitle("个人信息");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Also called with null from onEventMainThread, so it must rebuild every field from user
        // alone and must not depend on savedInstanceState.
        GlideUtils.display(ivAvatar,user.getPhotoUrl());

        loginName.setText(user.getLoginName());
        userName.setText(user.getUserName());
        // The numeric sex code is turned into display text through Gender rather than shown raw.
        userSex.setText(Gender.valueOf(user.getSex()).getDesc());
        userEmail.setText(user.getEmail());
        userMajor.setText(user.getMajor());
        userHospital.setText(user.getSchoolHospital());
    }

    @Override
    protected void initListeners() {

    }


    public void setAvatar(View view) {
        showActionSheet();
    }


    public void setName(View view) {
        Intent intent=new Intent(context,InputActivity.class);
        intent.putExtra("updateType",UpdateType.NAME);
        intent.putExtra("user",user);
        // Each field editor gets the whole User plus its UpdateType, and the type's code serves as
        // that editor's own request code.
        startActivityForResult(intent,UpdateType.NAME.getCode());
    }

    public void setSex(View view) {
        TextAdapter adapter=new TextAdapter(context,new String[]{"男","女"});
        int checkedItem=user.getSex();//下标从0开始

        // A choice updates the held User and the label at once, before the server answers. For
        // example, picking "女", the second item, sets sex to 1 and shows Gender's text for 1.
        new AlertDialog.Builder(context).setSingleChoiceItems(adapter, checkedItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The change is sent; onUpdateUserSuccess saves and posts it.
                        user.setSex(which);
                        userSex.setText(Gender.valueOf(user.getSex()).getDesc());
                        userPresenter.upDateUser(user);
                        dialog.dismiss();
                    }
                }
        ).show();
    }

    public void setEmail(View view) {
        Intent intent=new Intent(context,InputActivity.class);
        intent.putExtra("updateType",UpdateType.EMAIL);
        intent.putExtra("user",user);
        startActivityForResult(intent,UpdateType.EMAIL.getCode());
    }

    public void setUserMajor(View view) {
        Intent intent=new Intent(context,InputActivity.class);
        intent.putExtra("updateType",UpdateType.MAJOR);
        intent.putExtra("user",user);
        startActivityForResult(intent,UpdateType.MAJOR.getCode());
    }

    public void setUserHospital(View view) {
        Intent intent=new Intent(context,InputActivity.class);
        intent.putExtra("updateType",UpdateType.SCHOOL);
        intent.putExtra("user",user);
        startActivityForResult(intent,UpdateType.SCHOOL.getCode());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(User user) {
        // Replacing the reference makes later edits work on the latest copy; initViews(null) then
        // redraws the avatar and all six text views.
        this.user=user;
        initViews(null);
    }

    @Override
    public void onUploadFileSuccess(String avatar) {
        // The returned avatar URL is set on the User before saving and posting, so both the stored
        // copy and every subscriber see the new photo.
        user.setPhotoUrl(avatar);
        GlideUtils.display(ivAvatar,avatar);

        SpUtils.saveObject("user",user);
        EventBus.getDefault().post(user);
    }

    @Override
    public void onUpdateUserSuccess(RegisterRsp result) {
        // The User saved here is the locally modified one; nothing is taken from result.
        SpUtils.saveObject("user",user);
        EventBus.getDefault().post(user);
    }

    @Override
    public void onFailure(String errorMsg) {
        showToast(errorMsg);
    }



    //-----------------------------------头像-------------------------------------------------------

    private final int REQUEST_CODE_CAMERA = 1000;
    /**
     * Both codes are passed to GalleryFinal, but the shared result callback ignores requestCode
     * and treats gallery and camera results the same way.
     */
    private final int REQUEST_CODE_GALLERY = 1001;

    public void showActionSheet() {
        FunctionConfig.Builder functionConfigBuilder = new FunctionConfig.Builder();
        functionConfigBuilder.setEnableEdit(true);
        functionConfigBuilder.setEnableRotate(true);
        functionConfigBuilder.setRotateReplaceSource(true);
        functionConfigBuilder.setEnableCrop(true);
        functionConfigBuilder.setCropSquare(true);
        functionConfigBuilder.setForceCrop(true);
        functionConfigBuilder.setForceCropEdit(true);
        functionConfigBuilder.setEnableCamera(true);
        functionConfigBuilder.setEnablePreview(true);
        FunctionConfig functionConfig = functionConfigBuilder.build();

        CoreConfig coreConfig=new CoreConfig.Builder(BaseApplication.getApp(), new GlideImageLoader(), ThemeConfig.DEFAULT)
                .setFunctionConfig(functionConfig)
                .setPauseOnScrollListener(new GlidePauseOnScrollListener(false,true))
                .setNoAnimcation(true)
                .build();

        // GalleryFinal is initialised again each time the sheet opens, so the edit, rotation
        // replacing the source, forced square crop and camera options above apply to whichever
        // picker is opened next.
        GalleryFinal.init(coreConfig);

        ActionSheet.createBuilder(context, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("查看大图","打开相册", "拍照")
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        // Indexes follow the setOtherButtonTitles order: 0 previews the current
                        // photo URL, 1 opens the gallery for a single image, and 2 opens the
                        // camera.
                        switch (index) {
                            case 0:
                                String imageUrl = user.getPhotoUrl();
                                PreviewImageActivity.startPreviewImage(context,imageUrl);
                                break;
                            case 1:
                                GalleryFinal.openGallerySingle(REQUEST_CODE_GALLERY, mOnHandlerResultCallback);
                                break;
                            case 2:
                                // Without camera permission, the request is made and the listener
                                // returns; the camera is then opened from onPermissionsGranted
                                // instead of here.
                                if (!EasyPermissions.hasPermissions(context, Manifest.permission.CAMERA)) {
                                    EasyPermissions.requestPermissions(context, getString(R.string.camera_tip), 1, Manifest.permission.CAMERA);
                                    return;
                                }
                                GalleryFinal.openCamera(REQUEST_CODE_CAMERA, mOnHandlerResultCallback);
                                break;

                        }
                    }
                })
                .show();
    }

    @Override
    public void onPermissionsGranted(List<String> perms) {
        // Opens the camera directly, since CAMERA is the only permission this class requests, and
        // it requests it only for the sheet's third button.
        GalleryFinal.openCamera(REQUEST_CODE_CAMERA, mOnHandlerResultCallback);
    }

    @Override
    public void onPermissionsDenied(List<String> perms) {
        MTost.show(context, R.string.camera_tip);
    }

    /**
     * Assigned as a field initialiser, so it is already set when any sheet button or
     * onPermissionsGranted passes it to GalleryFinal.
     */
    private GalleryFinal.OnHandlerResultCallback mOnHandlerResultCallback = new GalleryFinal.OnHandlerResultCallback() {
        @Override
        public void onHandlerSuccess(int requestCode, List<PhotoInfo> resultList) {
            // Only the first photo is used, since both the single-image gallery and the camera are
            // opened for one picture.
            PhotoInfo photoInfo = resultList.get(0);
            File saveFile = new File(photoInfo.getPhotoPath());
            // A path that no longer exists is only logged, so nothing is uploaded and the avatar
            // stays as it was.
            if (saveFile.exists()) {
                Loger.d("Gallery==>" + photoInfo.getPhotoPath());
                filePresenter.upLoadFile( saveFile);
            } else {
                Loger.w("not exists " + photoInfo.getPhotoPath());
            }
        }

        @Override
        public void onHandlerFailure(int requestCode, String errorMsg) {
            // Picker failures are shown as a toast, and nothing is uploaded.
            MTost.show(context,errorMsg);
        }
    };
}
