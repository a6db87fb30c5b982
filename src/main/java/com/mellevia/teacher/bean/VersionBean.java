package com.mellevia.teacher.bean;

/**
 * The app-upgrade info. appVersionNeedToUpdate "1" or "2" picks the kind of update dialog.
 */
public class VersionBean {
    private String appVersionApkUrl;
    private String appVersionNeedToUpdate;
    private String appVersionPictureAddr;
    private String appVersionLastest;

    public String getAppVersionApkUrl() {
        return appVersionApkUrl;
    }

    public String getAppVersionNeedToUpdate() {
        return appVersionNeedToUpdate;
    }

    public String getAppVersionPictureAddr() {
        return appVersionPictureAddr;
    }

    public String getAppVersionLastest() {
        return appVersionLastest;
    }
}
