/*
 * Launches the app with WhatsApp in front, counts data-set changes on the traditional page's list
 * adapter of both the "popupWindow" and "activity" page sets, and checks that the "Actions" group
 * starts without "Swords". It then taps the icon on the install day, hides the float window, lets
 * a day pass and taps again. Finally it clicks share in the popup and checks the chooser intent,
 * the appended child and the refresh count.
 */
package com.prilaren.textemoticons.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.dilychang.dabemoji.R;
import com.prilaren.textemoticons.AppLauncher;
import com.prilaren.textemoticons.MainActivity;
import com.prilaren.textemoticons.aservice.MonitorAppServiceTest;
import com.prilaren.textemoticons.data.model.FirstLevel;
import com.prilaren.textemoticons.data.model.SecondLevel;
import com.prilaren.textemoticons.floatwindow.event.MoticonsEventDispatcher;
import com.prilaren.textemoticons.floatwindow.MoticonsFloatWindow;
import com.prilaren.textemoticons.floatwindow.page.PageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The share job: from a day after install, the first float-window open of a day offers the share
 * prompt; share sends the share intent, grants "Swords" under "Actions" and refreshes both text
 * pages' menus.
 */
@RunWith(RobolectricTestRunner.class)
public class SharePopupWindowTest {

    @Test
    public void firstOpenOfADayOffersShareThatGrantsSwords() throws Exception {
        MainActivity activity = AppLauncher.launch();
        MonitorAppServiceTest.bringToFront("com.whatsapp", View.VISIBLE);
        // One-element array so that both anonymous observers can add to a single count, since a
        // captured local must be effectively final.
        final int[] refreshes = {0};
        ExpandableListAdapter menu = null;
        for (String pages : new String[]{"popupWindow", "activity"}) {
            ExpandableListView view = PageManager.getInstance(pages).getPageInstance(PageManager.PAGE_TRADITION)
                    .getPageView().findViewById(R.id.expandable_list_view);
            // After the loop, menu holds the "activity" page's adapter, the last one in the array,
            // and all later menu checks read only that adapter.
            menu = view.getExpandableListAdapter();
            menu.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    refreshes[0]++;
                }
            });
        }
        assertEquals("Actions", ((FirstLevel) menu.getGroup(2)).getName());
        // Ten children with no "Swords" means a later "Swords" at child index 10 was appended
        // after the existing entries.
        assertEquals(10, menu.getChildrenCount(2));
        for (int c = 0; c < 10; c++) {
            assertFalse("Swords".equals(((SecondLevel) menu.getChild(2, c)).getName()));
        }

        AppLauncher.tapIcon(); // on the install day
        // Null here means no popup was shown on the install day.
        assertNull(shadowOf(activity.getApplication()).getLatestPopupWindow());
        MoticonsEventDispatcher.getInstance().dispatchFloatWindowHideEvent();
        AppLauncher.dayPasses();
        AppLauncher.tapIcon();
        // This call needs a popup window to exist now; without one it fails with a
        // NullPointerException rather than a failed assertion.
        shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popup_share_window_share).performClick();
        assertFalse(MoticonsFloatWindow.getInstance().isShow);

        Intent chooser = shadowOf(activity.getApplication()).getNextStartedActivity();
        // The chooser carries the actual send intent under EXTRA_INTENT, as Intent.createChooser
        // builds it.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("id=" + activity.getPackageName()));
        assertEquals("Swords", ((SecondLevel) menu.getChild(2, 10)).getName());
        // This is the total over both observers registered in the loop, not the count for one
        // page.
        assertEquals(2, refreshes[0]);
    }
}
