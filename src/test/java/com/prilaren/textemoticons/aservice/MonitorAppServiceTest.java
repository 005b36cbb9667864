package com.prilaren.textemoticons.aservice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import com.dilychang.dabemoji.R;
import com.prilaren.textemoticons.AppLauncher;
import com.prilaren.textemoticons.FloatSettingActivity;
import com.prilaren.textemoticons.helper.AppMonitorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The monitor job: the floating icon follows the app in front and the float switch. */
@RunWith(RobolectricTestRunner.class)
public class MonitorAppServiceTest {

    @Test
    public void iconShowsOverWhiteListedAppOnly() throws Exception {
        AppLauncher.launch();

        // The package is not in white_app, so the icon stays gone.
        bringToFront("com.example.notes", View.GONE);
        assertEquals(View.GONE, icon().getVisibility());
        // com.whatsapp is in config.json's white_app
        bringToFront("com.whatsapp", View.VISIBLE);
        assertEquals(View.VISIBLE, icon().getVisibility());

        // Turning the float switch off hides the icon even over a white-listed app.
        Robolectric.setupActivity(FloatSettingActivity.class).findViewById(R.id.moticons_activity_float_setting_switch).performClick();
        assertEquals(View.GONE, icon().getVisibility());
    }

    @Test
    public void destroyedServiceEndsItsPollingAndTheRestartedOnePolls() throws Exception {
        // Threads already polling are counted first, so only the ones this test adds are compared.
        int polling = pollingThreads();
        AppLauncher.launch();
        // This second instance is created, started and destroyed; its poll loop must end.
        Robolectric.buildService(MonitorAppService.class).create().startCommand(0, 1).destroy();
        // The service starts the app has requested so far are run; one more polling service is
        // expected from them.
        AppLauncher.startRequestedServices();
        // The launched service and the restarted one poll; the destroyed service's loop ends.
        Thread.sleep(3000);
        assertEquals(polling + 2, pollingThreads());
    }

    /** Threads running a MonitorAppService poll loop. */
    private static int pollingThreads() {
        int polling = 0;
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                // The poll loop runs in a nested class of MonitorAppService, hence the "$" prefix;
                // break counts each thread once.
                if (frame.getClassName().startsWith(MonitorAppService.class.getName() + "$")) {
                    polling++;
                    break;
                }
            }
        }
        return polling;
    }

    /** The floating icon as added to the window manager. */
    public static View icon() {
        for (View view : AppLauncher.windowViews()) {
            if (view.findViewById(R.id.float_window_icon) != null) {
                return view;
            }
        }
        throw new AssertionError("no floating icon");
    }

    /**
     * Installs pkg as a user app and makes it the foreground process, then waits (10 s at most)
     * for the monitor's poll to see it and for the icon to reach the expected visibility.
     */
    public static void bringToFront(String pkg, int iconVisibility) throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // The package manager must know the package before the monitor can report it.
        shadowOf(app.getPackageManager()).installPackage(info);
        RunningAppProcessInfo process = new RunningAppProcessInfo(pkg, 1000, new String[]{pkg});
        process.importance = RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        // The wait stops after 10 s even if the icon never changes, leaving the caller's assert to
        // fail.
        long end = System.currentTimeMillis() + 10000;
        while ((!pkg.equals(AppMonitorManager.getInstance().getNowRunningAppPname()) || icon().getVisibility() != iconVisibility)
                && System.currentTimeMillis() < end) {
            // Sleeping lets the poll thread run, and idling runs the visibility change it posts to
            // the main thread.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
