/*
 * After a full launch, opens MainActivity's menu popup repeatedly through the open helper and
 * checks each entry. Setting closes the menu and starts SettingActivity, Recommend starts
 * AdActivity, Star starts a market view intent for the app's own package, and a tap on the
 * background closes the menu. The last case shows the menu is focusable and that a BACK key pair
 * sent to its root view closes it. The helper reads the popup Robolectric recorded last, after
 * each tap of the menu button.
 */
package com.prilaren.textemoticons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.dilychang.dabemoji.R;
import com.prilaren.adproject.AdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

/** The main menu opened from MainActivity's menu button. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    @Test
    public void menuEntriesOpenTheirScreensAndBackgroundOrBackCloseIt() throws Exception {
        MainActivity main = AppLauncher.launch();
        ShadowApplication app = shadowOf(main.getApplication());

        // This first popup is checked again below, after later opens, so those checks expect each
        // open to show this same PopupWindow instance.
        PopupWindow menu = open(main, R.id.moticons_popup_drop_window_setting);
        assertFalse(menu.isShowing());
        assertEquals(SettingActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());

        open(main, R.id.moticons_popup_drop_window_recommend);
        assertEquals(AdActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());

        open(main, R.id.moticons_popup_drop_window_star);
        Intent store = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());

        open(main, R.id.moticons_popup_drop_window_bg);
        assertFalse(menu.isShowing());

        // BACK reaches only a focusable window, through its root view.
        open(main, 0);
        assertTrue(menu.isFocusable());
        // Idling runs any posted work from showing the popup before the key events arrive.
        shadowOf(Looper.getMainLooper()).idle();
        View root = menu.getContentView().getRootView();
        // Both key down and key up are sent, since Android treats BACK as a press on the up event.
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(menu.isShowing());
    }

    /** Taps the menu button, then the menu entry with the given id (none for 0). */
    private static PopupWindow open(MainActivity main, int entry) {
        // Each call taps the menu button again, so the step before must have left the menu closed.
        main.findViewById(R.id.moticons_activity_main_menu).performClick();
        PopupWindow menu = shadowOf(main.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        // With 0 the menu is only opened, which lets the caller close it another way.
        if (entry != 0) {
            menu.getContentView().findViewById(entry).performClick();
        }
        return menu;
    }
}
