/*
 * Static helpers over PackageManager and ConnectivityManager that look up installed packages,
 * remove system apps, load icons and labels, and report whether any network is connected.
 * getWhiteAppPackageInfoList crosses the white-list names with what is installed, skipping names
 * that are not installed.
 */
package com.prilaren.textemoticons.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.prilaren.textemoticons.whitelist.WhiteListManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ApplicationHelper {

    public static List<PackageInfo> getWhiteAppPackageInfoList(Context ctx) {
        List<PackageInfo> pInfoList = new ArrayList<>();
        Set<String> whiteAppPnameSet = WhiteListManager.getInstance().getWhiteAppPnameSet();
        PackageManager pm = ctx.getPackageManager();
        // The result follows the iteration order of the white-list set. Names that throw
        // NameNotFoundException are dropped silently, so the list can be shorter than the set, and
        // it is empty when none are installed.
        for (String pName : whiteAppPnameSet) {
            try {
                PackageInfo pInfo = pm.getPackageInfo(pName, 0);
                if (pInfo != null) {
                    pInfoList.add(pInfo);
                }
            } catch (PackageManager.NameNotFoundException e) {}
        }
        return pInfoList;
    }

    public static List<PackageInfo> getAllAppPackage(Context ctx) {
        return getAllInstalledPackageInfo(ctx, true);
    }

    public static List<PackageInfo> getAllInstalledPackageInfo(Context ctx, boolean filterSystemApp) {
        // GET_UNINSTALLED_PACKAGES also returns packages that were uninstalled but kept their
        // data.
        List<PackageInfo> pList = ctx.getPackageManager()
                .getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);

        if (filterSystemApp) {
            // Removal goes through the iterator so the list can shrink during the walk without a
            // ConcurrentModificationException. The list PackageManager returned is edited in place
            // and returned.
            Iterator<PackageInfo> iter = pList.iterator();
            while (iter.hasNext()) {
                PackageInfo pInfo = iter.next();
                if (isSystemApp(pInfo.applicationInfo)) {
                    iter.remove();
                }
            }
        }

        return pList;
    }

    /**
     * Unlike the white-list lookup, a missing package is logged and null is returned, so callers
     * must check for null.
     */
    public static PackageInfo getPackageInfo(Context ctx, String pname) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = ctx.getPackageManager().getPackageInfo(pname, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo;
    }

    public static boolean isSystemApp(ApplicationInfo appInfo) {
        // Only the FLAG_SYSTEM bit is tested, so an updated system app, which still carries that
        // bit, also counts as a system app.
        return ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
    }

    public static Drawable loadApplicationIcon(Context ctx, ApplicationInfo appInfo) {
        return ctx.getPackageManager().getApplicationIcon(appInfo);
    }

    public static String getApplicationLabel(Context ctx, ApplicationInfo appInfo) {
        return ctx.getPackageManager().getApplicationLabel(appInfo).toString();
    }

    /**
     * 判断网络情况
     *
     * @param context 上下文
     * @return false 表示没有网络 true表示有网络
     */
    public static boolean isNetworkAvailable(Context context) {
        // 获得网络状态管理器
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE
        );
        // A missing connectivity service is treated the same as having no network.
        if (connectivityManager == null) {
            return false;
        } else {
            // 建立网络数组
            NetworkInfo[] net_info = connectivityManager.getAllNetworkInfo();
            if (net_info != null) {
                // Returns on the first network whose state is CONNECTED; CONNECTING and other
                // states do not count, and a null or empty array falls through to false.
                for (int i = 0; i < net_info.length; i++) {
                    // 判断获得的网络状态是否是处于连接状态
                    if (net_info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

}
