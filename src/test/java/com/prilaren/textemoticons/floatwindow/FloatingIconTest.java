/*
 * Shows the floating icon by bringing a white-listed app to the front, then feeds raw touch events
 * straight into the icon view. It checks the icon's window layout params and the float window's
 * isShow flag. A move larger than the tap jitter drags the icon, while a small one opens the float
 * window full screen and hides the icon. The window's three tab buttons switch the pager, and the
 * close button, the background and a released back key each shut it.
 */
package com.prilaren.textemoticons.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.dilychang.dabemoji.R;
import com.prilaren.textemoticons.AppLauncher;
import com.prilaren.textemoticons.aservice.MonitorAppServiceTest;
import com.prilaren.textemoticons.floatwindow.page.MyViewPager;
import com.prilaren.textemoticons.helper.ScreenUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The floating icon job: drag, tap to open the float window, and the window's controls. */
@RunWith(RobolectricTestRunner.class)
public class FloatingIconTest {

    /**
     * The icon and float window views are found once from the window manager's views and used by
     * the helpers below.
     */
    private View icon;
    private View window;

    @Test
    public void iconDragsAndOpensFloatWindow() throws Exception {
        AppLauncher.launch();
        MonitorAppServiceTest.bringToFront("com.whatsapp", View.VISIBLE);
        icon = MonitorAppServiceTest.icon();
        for (View view : AppLauncher.windowViews()) {
            // The float window is the view of type MoticonsFloatLayout among those added to the
            // window manager.
            if (view instanceof MoticonsFloatLayout) {
                window = view;
            }
        }

        // a drag of 50 px moves the icon (x counts from the right edge) and opens nothing
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        // The move is 30 px across and 40 px down, 50 px in all.
        touch(MotionEvent.ACTION_MOVE, 130, 140);
        touch(MotionEvent.ACTION_UP, 130, 140);
        WindowManager.LayoutParams iconParams = (WindowManager.LayoutParams) icon.getLayoutParams();
        // x drops by 30 because it counts from the right edge, so moving right makes it smaller; y
        // grows by 40.
        assertEquals(-30, iconParams.x);
        assertEquals(40, iconParams.y);
        assertFalse(MoticonsFloatWindow.getInstance().isShow);

        // a tap (a jitter of 10 px at most) opens the window full screen, with the hint the first time
        tap();
        // The tap leaves the icon where the drag put it.
        assertEquals(-30, iconParams.x);
        assertEquals("To hide the floating icon, turn off switch in the settings.", ShadowToast.getTextOfLatestToast());
        WindowManager.LayoutParams windowParams = (WindowManager.LayoutParams) window.getLayoutParams();
        assertEquals(ScreenUtil.getScreenWidth(), windowParams.width);
        assertEquals(ScreenUtil.getScreenHeightWithoutStatus(), windowParams.height);
        // The open window takes the whole screen minus the status bar, and the icon is hidden.
        assertEquals(View.GONE, icon.getVisibility());
        MyViewPager pager = window.findViewById(R.id.moticons_popup_view_viewpager);
        // There are three pages, one per tab button: all is 0, text art is 1 and diy is 2.
        assertEquals(3, pager.getAdapter().getCount());

        window.findViewById(R.id.moticons_btn_textart).performClick();
        assertEquals(1, pager.getCurrentItem());
        window.findViewById(R.id.moticons_btn_diy).performClick();
        assertEquals(2, pager.getCurrentItem());
        window.findViewById(R.id.moticons_btn_all).performClick();
        assertEquals(0, pager.getCurrentItem());

        window.findViewById(R.id.moticons_popup_view_btn_close).performClick();
        assertClosed(windowParams);
        tap();
        window.findViewById(R.id.moticons_popup_view_bg).performClick();
        assertClosed(windowParams);
        tap();
        // The back key closes the window only on release, so a key down alone leaves it open.
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(MoticonsFloatWindow.getInstance().isShow);
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertClosed(windowParams);

        // The hint toast was shown once over the three opens.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /**
     * A jitter of 6 by 8 px is exactly 10 px, so it still counts as a tap and must open the
     * window.
     */
    private void tap() {
        touch(MotionEvent.ACTION_DOWN, 300, 300);
        touch(MotionEvent.ACTION_MOVE, 306, 308);
        touch(MotionEvent.ACTION_UP, 306, 308);
        assertTrue(MoticonsFloatWindow.getInstance().isShow);
    }

    private void touch(int action, float x, float y) {
        // The event uses 0 for both down time and event time and has no meta state; it is recycled
        // after dispatch.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        icon.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * A closed window shrinks to 1 dp wide, and the icon is shown again.
     */
    private void assertClosed(WindowManager.LayoutParams windowParams) {
        assertFalse(MoticonsFloatWindow.getInstance().isShow);
        assertEquals(ScreenUtil.dip2px(1), windowParams.width);
        assertEquals(View.VISIBLE, icon.getVisibility());
    }
}
