/*
 * Keeps one eagerly created instance. Its watch method looks up this app's uid and the device SDK
 * level, logs them, and hands them to the native stringFromJNI on a background thread. The caller
 * never waits for the native call, and its returned string is dropped.
 */
package com.prilaren.textemoticons.aservice;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class Watcher {

    private static Watcher instance = new Watcher();

    public static Watcher getInstance() {
        return instance;
    }

    /**
     * A single-thread executor, so repeated watch calls run their native calls one after another,
     * never at the same time.
     */
    Executor threadPool = Executors.newSingleThreadExecutor();

    // Loads the 'hello-jni' native library when the class is initialized.
    static {
        System.loadLibrary("hello-jni");
    }

    public native String unimplementedStringFromJNI();

    public native String stringFromJNI(String uid, int sdk);

    public void watch(Context context) throws PackageManager.NameNotFoundException {
        PackageManager pm = context.getPackageManager();
        // If the package lookup throws NameNotFoundException, it reaches the caller before any
        // native work is queued.
        final ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
        final int version = Build.VERSION.SDK_INT;
        Log.e("Watcher", "uid:" + ai.uid + "---sdk:" + version);
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                // The uid is passed as decimal text; for example, uid 10123 becomes "10123".
                stringFromJNI(String.valueOf(ai.uid), version);
            }
        });
    }

}
