/*
 * Holds the outcome of an update check. DownLoadService parses it from the check response with
 * Gson, stores it as JSON in preferences, and later reads it back to pick the download link.
 */
package com.prisatec.vrtts.response.bean;

import java.io.Serializable;

public class NewVersionBean implements Serializable {

    /**
     * Package download link; when it is empty, the download step keeps its fixed default address.
     */
    private String apkUrl;

    private boolean hasNewVersion;//后台校验是否有新的更新

    private String updateMsg;//更新内容

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public boolean isHasNewVersion() {
        return hasNewVersion;
    }

    public void setHasNewVersion(boolean hasNewVersion) {
        this.hasNewVersion = hasNewVersion;
    }

    public String getUpdateMsg() {
        return updateMsg;
    }

    public void setUpdateMsg(String updateMsg) {
        this.updateMsg = updateMsg;
    }
}
