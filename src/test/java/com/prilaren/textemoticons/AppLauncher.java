package com.prilaren.textemoticons;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.dilychang.dabemoji.R;
import com.prilaren.textemoticons.aservice.MonitorAppServiceTest;
import com.prilaren.textemoticons.data.MoticonsDataManager;
import com.prilaren.textemoticons.data.model.FirstLevel;
import com.prilaren.textemoticons.data.model.SecondLevel;
import com.prilaren.textemoticons.floatwindow.MoticonsFloatLayout;
import com.prilaren.textemoticons.floatwindow.page.PageManager;
import com.prilaren.textemoticons.helper.SharedPreferenceUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Collections;
import java.util.List;

/**
 * Starts the app under Robolectric the way a launcher does: Robolectric has already created the
 * Application from the manifest; MainActivity is then created, started and resumed, the data load
 * is waited for, and the services that MainActivity asked for are created as Android would.
 */
public final class AppLauncher {

    private AppLauncher() {
    }

    public static MainActivity launch() throws Exception {
        // As on a device, the app's own process is in front while its activity starts.
        Context app = RuntimeEnvironment.getApplication();
        // setProcesses replaces the whole list. Tests that later swap in a chat app as the only
        // foreground process rely on that.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, new String[]{app.getPackageName()});
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        // Installed today at noon, so that whole days back from it stay whole dates.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime =
                LocalDate.now().atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        // visible() attaches the window, so later findViewById calls and clicks act on a laid-out
        // screen.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create().start().resume().visible();
        // Services are created only after the activity has run and the data has loaded. The
        // intents they start from are the ones the activity queued.
        waitForData();
        startRequestedServices();
        return controller.get();
    }

    /** Runs the main looper until MoticonsDataManager has posted the end of its load. */
    public static void waitForData() throws InterruptedException {
        // The 30 s limit ends the wait without failing; the caller's own assertions fail instead.
        long end = System.currentTimeMillis() + 30000;
        // The loop treats a true return as "load still running". A no-op listener is passed only
        // to ask.
        while (MoticonsDataManager.getInstance().setDataInitFinishListener(() -> { }) && System.currentTimeMillis() < end) {
            // The sleep lets the background load go on, and idle runs whatever it has posted to
            // the main thread meanwhile.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // This last idle runs what the finish itself posted, even when the loop never ran.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Creates and starts each service that was asked for with startService. */
    @SuppressWarnings("unchecked")
    public static void startRequestedServices() throws ClassNotFoundException {
        Intent intent;
        // Each call takes one queued intent. Services started by the ones created here are also
        // picked up before the loop ends.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            // Each intent must name a component. Its class is loaded by that name.
            Class<? extends Service> service = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            Robolectric.buildService(service, intent).create().startCommand(0, 1);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the floating icon, which opens the float window. */
    public static void tapIcon() {
        // DOWN then UP at the same point and the same time, so the icon sees a tap, not a drag.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Arguments: down time 0, event time 0, the action, x 300, y 300, meta state 0.
            MotionEvent event = MotionEvent.obtain(0, 0, action, 300, 300, 0);
            MonitorAppServiceTest.icon().dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** As if a day passed: the install time and the day of the stored float-window opens move a day back. */
    public static void dayPasses() {
        Context app = RuntimeEnvironment.getApplication();
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, one day.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime -= 24 * 60 * 60 * 1000L;
        // The stored value starts with a 10-character ISO date and the rest is kept. For example,
        // today's date followed by ";1" becomes yesterday's date followed by ";1". An empty value
        // means no opens are stored and is left alone.
        String opens = SharedPreferenceUtil.getInstance().getSharedContentForString(SharedPreferenceUtil.MoticonsTodayFloatOpenTimes, "");
        if (!opens.isEmpty()) {
            SharedPreferenceUtil.getInstance().setShareContent(SharedPreferenceUtil.MoticonsTodayFloatOpenTimes,
                    LocalDate.parse(opens.substring(0, 10)).minusDays(1) + opens.substring(10));
        }
    }

    /** The views the app has added to the window manager: the floating icon and the float window. */
    public static List<View> windowViews() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // Lists the views added to the window manager and still there, in the order they were
        // added.
        return ((ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm)).getViews();
    }

    /** What the user sees, as text. */
    public static String describe(MainActivity activity) {
        StringBuilder sb = new StringBuilder("Main screen pages:");
        PageManager pages = PageManager.getInstance("activity");
        // Pages are listed in this fixed order: DIY, ART, then TRADITION.
        for (String tag : new String[]{PageManager.PAGE_DIY, PageManager.PAGE_ART, PageManager.PAGE_TRADITION}) {
            sb.append(' ').append(pages.getPageInstance(tag).getClass().getSimpleName());
        }
        sb.append("\nText page categories:\n");
        View textPage = pages.getPageInstance(PageManager.PAGE_TRADITION).getPageView();
        // Groups are read as FirstLevel and children as SecondLevel; other types would fail the
        // cast.
        ExpandableListAdapter menu = ((ExpandableListView) textPage.findViewById(R.id.expandable_list_view)).getExpandableListAdapter();
        for (int g = 0; g < menu.getGroupCount(); g++) {
            sb.append("  ").append(((FirstLevel) menu.getGroup(g)).getName()).append(':');
            for (int c = 0; c < menu.getChildrenCount(g); c++) {
                sb.append(' ').append(((SecondLevel) menu.getChild(g, c)).getName());
            }
            sb.append('\n');
        }
        boolean icon = false, window = false;
        for (View view : windowViews()) {
            // The icon is recognised by the view it contains, the float window by its type.
            icon |= view.findViewById(R.id.float_window_icon) != null;
            window |= view instanceof MoticonsFloatLayout;
        }
        sb.append("Floating icon added: ").append(icon).append("\nFloat window added: ").append(window);
        return sb.toString();
    }
}
