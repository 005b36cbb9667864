package com.prilaren.textemoticons.helper;

import android.app.AppOpsManager;
import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * AppOps checks for this app.
 */
public class PermissionHelper {

    /**
     * The AppOps mode of op for this app, e.g. op 24 is the floating-window permission; 0
     * (MODE_ALLOWED) means allowed. checkOpNoThrow(int, int, String) is hidden, so it is called
     * through reflection.
     */
    public static int getPemission(int op, Context context) {
        try {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            // A missing or blocked method, or any other failure, falls through to -1.
            Method method = AppOpsManager.class.getDeclaredMethod("checkOpNoThrow", int.class, int.class, String.class);
            // The uid and package name both come from this app, so they belong together.
            return (Integer) method.invoke(manager, op, context.getApplicationInfo().uid, context.getPackageName());
        } catch (Exception e) {
            Log.e("PermissionHelper", "checkOpNoThrow error", e);
        }
        // -1 is no AppOps mode: a failed check never counts as allowed.
        return -1;
    }
}
