/*
 * Matches Build.MANUFACTURER without regard to case against four maker names and builds an
 * explicit intent for each maker's permission screen. Each page method names a component in the
 * maker's own app and catches nothing, so where that component is absent startActivity throws
 * ActivityNotFoundException to the caller.
 */
package com.prilaren.textemoticons.helper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Tells the phone maker apart and opens that maker's own floating-window permission screen for
 * this app. Each screen is started as a new task, since the context may not be an Activity.
 */
public class WindowPemissionHelper {

    public static boolean isHuawei() {
        return isManufacturer("huawei");
    }

    public static boolean isXiaomi() {
        return isManufacturer("xiaomi");
    }

    public static boolean isOppo() {
        return isManufacturer("oppo");
    }

    public static boolean isMeizu() {
        return isManufacturer("meizu");
    }

    /**
     * An exact match after case folding, e.g. "HUAWEI" matches "huawei" but "Huawei Device" does
     * not.
     */
    private static boolean isManufacturer(String name) {
        return Build.MANUFACTURER.equalsIgnoreCase(name);
    }

    /**
     * The system manager's floating-window list; it takes no package, the user picks the app.
     */
    public static void huaweiPemissionPage(Context context) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void xiaomiPemissionPage(Context context) {
        // Xiaomi's editor gets both an action and a component, and is given the package in the
        // extra "extra_pkgname".
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity"));
        intent.putExtra("extra_pkgname", context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void oppoPemissionPage(Context context) {
        Intent intent = new Intent();
        // Oppo's list gets the package in "packageName", the same extra name the Meizu screen is
        // given.
        intent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.sysfloatwindow.FloatWindowListActivity"));
        intent.putExtra("packageName", context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void meizuPemissionPage(Context context) {
        Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
        // setClassName sets the component, as setComponent does in the other methods.
        intent.setClassName("com.meizu.safe", "com.meizu.safe.security.AppSecActivity");
        intent.putExtra("packageName", context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
