/*
 * A plain holder with one getter and one setter per field and no other logic; nothing is checked,
 * so null and empty values are kept as given.
 */
package com.pridario.cleanmaster.batterysaver.data;

import android.graphics.drawable.Drawable;

/**
 * One row of the task killer list. flag_kill marks the row as selected for killing.
 */
public class Installed_App_Data {

    private Drawable app_icon;
    /**
     * Size and update time are held as strings, so any number formatting has to happen before
     * their setters are called.
     */
    private String appName, updateTime, packageName, size, processName;
    /**
     * A new row starts with this false, that is, not selected for killing.
     */
    private boolean flag_kill;

    public Drawable getApp_icon() {
        return app_icon;
    }

    public void setApp_icon(Drawable app_icon) {
        this.app_icon = app_icon;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public boolean isFlag_kill() {
        return flag_kill;
    }

    /**
     * Only the field changes here; no view is told, so a list showing this row has to be redrawn
     * separately.
     */
    public void setFlag_kill(boolean flag_kill) {
        this.flag_kill = flag_kill;
    }
}
