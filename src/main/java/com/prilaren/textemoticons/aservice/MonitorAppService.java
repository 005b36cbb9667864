/*
 * Polls every 2 s on one background thread for the package in the foreground and stores changes in
 * AppMonitorManager. When the package changes, it posts a show or hide event for the touch float
 * window to the main thread. From Lollipop on, it takes the first non-system package of a
 * foreground process; before that, it uses the top task's top activity. onDestroy stops the loop
 * and calls ServiceMonitor.startService.
 */
package com.prilaren.textemoticons.aservice;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.prilaren.textemoticons.floatwindow.event.MoticonsEventDispatcher;
import com.prilaren.textemoticons.helper.AppMonitorManager;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MonitorAppService extends Service {

    /**
     * Created lazily by the first monitor() call and kept for the service's life, so each start
     * command queues on the same single thread.
     */
    private ExecutorService executor;
    private ActivityManager am;
    /**
     * Created inside onStartCommand, which runs on the main thread, so the show and hide events
     * are dispatched on the main thread.
     */
    private Handler handler;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // Every start command submits another loop. The single-thread executor runs the first until
        // onDestroy, so later ones only queue behind it.
        monitor();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends this instance's polling loop; the restarted service polls on its own thread.
        executor.shutdownNow();
        ServiceMonitor.startService(getApplicationContext());
    }

    private void monitor() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }

        if (handler == null) {
            handler = new Handler();
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                // shutdownNow interrupts Thread.sleep. The InterruptedException is caught below,
                // then isShutdown() is true and the loop ends.
                while (!executor.isShutdown()) {
                    try {
                        String pName;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            pName = getActivePackages();
                        } else {
                            pName = getCurrentPackageName();
                        }

                        // Events fire only on a change, so an unchanged foreground app posts
                        // nothing. Going from one app to another posts one show or hide event,
                        // chosen by isNeedShowFloatWindowTouch.
                        if (!pName.equals(AppMonitorManager.getInstance().getNowRunningAppPname())) {
                            AppMonitorManager.getInstance().changeNowRunningAppPname(pName);
                            if (AppMonitorManager.getInstance().isNeedShowFloatWindowTouch()) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        MoticonsEventDispatcher.getInstance().dispatchTouchWindowShowEvent();
                                    }
                                });
                            } else {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        MoticonsEventDispatcher.getInstance().dispatchTouchWindowHideEvent();
                                    }
                                });
                            }
                        }
                        // The sleep follows the work inside the try, so after an exception the
                        // next poll starts at once, without the 2 s wait.
                        Thread.sleep(2000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private String getCurrentPackageName() throws PackageManager.NameNotFoundException {
        if (am == null) {
            am = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
        }

        String packageName;
        // getRunningTasks is queried up to three times; each call is a fresh query.
        if (am.getRunningTasks(1) == null || am.getRunningTasks(1).size() <= 0) {
            packageName = "";
        } else {
            ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
            packageName = cn.getPackageName();
        }

        return packageName;
    }

    private String getActivePackages() throws PackageManager.NameNotFoundException {
        if (am == null) {
            am = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
        }

        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        // Only processes with IMPORTANCE_FOREGROUND are searched, in the order the ActivityManager
        // lists them.
        for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {

                for (String s : processInfo.pkgList) {
                    // first non-system package of a foreground process
                    if (!isSystemApp(getPackageManager().getApplicationInfo(s, 0))) {
                        return s;
                    }
                }
            }
        }
        // The fallback "table" is stored as the running package when no foreground process lists a
        // non-system package.
        return "table";
    }

    public static boolean isSystemApp(ApplicationInfo applicationInfo) {
        // A package counts as a system app only when the FLAG_SYSTEM bit is set in its flags.
        return (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

}
