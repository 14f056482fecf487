/*
 * Server reply to the version check. needUpdate is a public field. The version, the int force
 * flag, the download URL and the notes are private and read only through getters.
 */
package com.rensaria.earn.entity;

/**
 * 版本更新
 */
public class UpdateVersionInfo {
    public boolean needUpdate;
    private String appVersion;
    private int forceUpdate;
    private String updateUrl;
    private String updateDescription;

    public String getAppVersion() {
        return appVersion;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public String getUpdateDescription() {
        return updateDescription;
    }
}
