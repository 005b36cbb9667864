/*
 * Exercises FloatSettingActivity after a full launch. The two installed chat apps appear as rows.
 * The switch hides the floating icon and reads as off on a new screen. A long press followed by
 * the popup's top entry drops an app both from the list and from what WhiteListManager reloads.
 * Add more starts AddMoreActivity. The file also holds waitFor, which polls the main looper, and
 * icon, which finds the floating icon among the window manager's views; other tests use both.
 */
package com.prilaren.textemoticons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dilychang.dabemoji.R;
import com.prilaren.textemoticons.whitelist.WhiteListManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

/** The floating icon settings: white-listed apps, the on/off switch, removal and "Add more". */
@RunWith(RobolectricTestRunner.class)
public class FloatSettingActivityTest {

    /** Runs the main looper until the condition holds or 10 s have passed. */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // The budget is 10 seconds. The condition is evaluated once more after the loop, so the
        // result reflects the last state even on timeout.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Sleeping lets other threads make progress, and idle then runs whatever they posted
            // to the main looper.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return condition.getAsBoolean();
    }

    /** The floating icon's window view. */
    static View icon() {
        // The window manager holds both the floating icon and the float window, and only the
        // icon's view contains float_window_icon.
        for (View view : AppLauncher.windowViews()) {
            if (view.findViewById(R.id.float_window_icon) != null) {
                return view;
            }
        }
        // Throwing AssertionError fails the test with a message instead of handing back a null
        // view.
        throw new AssertionError("no floating icon");
    }

    @Test
    public void listsWhiteAppsSwitchesTheIconOffRemovesAnAppAndOpensAddMore() throws Exception {
        AddMoreActivityTest.install("com.whatsapp", 0);
        AddMoreActivityTest.install("com.kakao.talk", 0);
        Context app = RuntimeEnvironment.getApplication();
        AppLauncher.launch();
        // This replaces the process list that launch set up, so com.whatsapp (pid 2) is the
        // process reported in front; the icon is expected to become visible after this.
        ActivityManager.RunningAppProcessInfo chat = new ActivityManager.RunningAppProcessInfo("com.whatsapp", 2, new String[]{"com.whatsapp"});
        chat.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(chat));
        // The icon appears only after the app notices the new foreground process, so the test
        // polls.
        assertTrue(waitFor(() -> icon().getVisibility() == View.VISIBLE));

        FloatSettingActivity screen = Robolectric.buildActivity(FloatSettingActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.moticons_activity_float_setting_listview);
        // The rows are compared as sets because the test does not fix their order.
        assertEquals(Set.of("com.kakao.talk", "com.whatsapp"), Set.copyOf(labels(list)));

        // The switch click is expected to hide the icon at once, with no waiting.
        screen.findViewById(R.id.moticons_activity_float_setting_switch).performClick();
        assertEquals(View.GONE, icon().getVisibility());
        // A second screen reads the saved state, so switch_off there shows the setting was stored,
        // not only redrawn.
        ImageView reopened = Robolectric.buildActivity(FloatSettingActivity.class).setup().get().findViewById(R.id.moticons_activity_float_setting_switch);
        assertEquals(R.drawable.switch_off, shadowOf(reopened.getDrawable()).getCreatedFromResId());

        // The index in the labels list is both the child index and, with all rows laid out, the
        // adapter position passed to the listener.
        int row = labels(list).indexOf("com.whatsapp");
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, 0);
        // The removal is confirmed in the most recent popup window, through its top entry.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.moticons_page_select_popup_window_top).performClick();
        assertEquals(List.of("com.kakao.talk"), labels(list));
        // init reloads the white list, so the check covers the stored list.
        WhiteListManager.getInstance().init(app);
        assertFalse(WhiteListManager.getInstance().isWhiteApp("com.whatsapp"));

        screen.findViewById(R.id.moticons_activity_float_setting_addmore).performClick();
        // The shadow records the started intent, and only its target class is compared.
        assertEquals(AddMoreActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    private static List<String> labels(ListView list) {
        // Idling first lets changes such as the removal reach the list's child views before they
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            labels.add(((TextView) list.getChildAt(i).findViewById(R.id.moticons_app_content_view_text)).getText().toString());
        }
        return labels;
    }
}
