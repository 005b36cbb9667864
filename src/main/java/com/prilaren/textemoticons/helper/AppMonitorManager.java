/*
 * Holds the package name of the foreground app, as set through changeNowRunningAppPname, and
 * decides from it whether the floating touch window should appear. That needs both the stored
 * float-window switch, which counts as on when unset, and the package being in the white list.
 */
package com.prilaren.textemoticons.helper;

import android.os.Build;

import com.prilaren.textemoticons.whitelist.WhiteListManager;

public class AppMonitorManager {

    private static AppMonitorManager instance = new AppMonitorManager();
    private static final int version = Build.VERSION.SDK_INT;

    private String appPname = "";

    public static AppMonitorManager getInstance(){
        return instance;
    }

    public void changeNowRunningAppPname(String appPname) {
        this.appPname = appPname;
    }

    public String getNowRunningAppPname(){
        return appPname;
    }

    public boolean isNeedShowFloatWindowTouch() {
        // 是否开启
        boolean enable = SharedPreferenceUtil.getInstance().getSharedContentForBoolean(SharedPreferenceUtil.MoticonsSwitchFloatWindow, true);
        if (!enable) {
            return false;
        }
        // 是否为白名单
        if (appPname == null || appPname.equals("") || !WhiteListManager.getInstance().getWhiteAppPnameSet().contains(appPname)) {
            return false;
        }

        return true;
    }

}
