/*
 * Uploads a file for the logged-in user and reports the outcome to an IAvatarView. upLoadFile
 * builds a per-user folder URL from HttpConfig.IMAGE_PATH and the saved login name, then hands the
 * file to RequestUtil. When a reply arrives, it reports the expected file URL. The view's dialog
 * is shown before the request and dismissed after it.
 */
package com.prisatec.vrtts.presenter;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.prisatec.vrtts.config.HttpConfig;
import com.prisatec.vrtts.iview.IAvatarView;
import com.prisatec.vrtts.request.RequestUtil;
import com.prisatec.vrtts.utils.Loger;
import com.prisatec.vrtts.utils.ReservoirUtils;
import com.prisatec.vrtts.utils.SpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;

public class FilePresenter {

    private IAvatarView iAvatarView;
    private ReservoirUtils reservoirUtils;

    public FilePresenter(IAvatarView iAvatarView) {
        this.iAvatarView = iAvatarView;
        reservoirUtils = ReservoirUtils.getInstance();
    }

    public void upLoadFile(File file) {
        String url = HttpConfig.IMAGE_PATH + "photo/" + SpUtils.getLoginName() + "/";
        // The reported avatar URL is built locally from the folder plus the file name, not read
        // from the response. For example, login "user1" and file "a.jpg" give IMAGE_PATH +
        // "photo/user1/a.jpg".
        final String avatar = url + file.getName();
        RequestUtil.doUploadFileRequest(url, file, new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response) throws Exception {
                // The body is read as a string and only logged. Its content never reaches
                // onResponse's view call.
                String beanJson = response.body().string();
                Loger.d("Response==>upLoadFile:" + beanJson);
                return beanJson;
            }

            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                iAvatarView.onFailure("上传失败");
            }

            @Override
            public void onResponse(String response) {
                iAvatarView.onUploadFileSuccess(avatar);
            }



            @Override
            public void onBefore(Request request) {
                iAvatarView.showDialog();
            }

            @Override
            public void onAfter() {
                iAvatarView.dismissDialog();
            }
        });
    }


    public void uploadFile(File file) {
        String url = HttpConfig.IMAGE_PATH + "photo/" + SpUtils.getLoginName() + "/";
        String avatar = url + file.getName();
    }
}
