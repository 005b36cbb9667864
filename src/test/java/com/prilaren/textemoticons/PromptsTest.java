/*
 * After launch, puts com.whatsapp in front and taps the floating icon over simulated days.
 * AppLauncher.dayPasses moves the install time back a day, along with the date in the stored
 * "date;count" open record. After one day the first open shows the share prompt, which is
 * cancelled here, and the third open of that day writes one AdManager log entry. After a second
 * day, the first open resets the count to 1 and shows the rating prompt. Its like button records
 * five stars, hides the float window and starts the store page. Last, the share-url popup copies a
 * Play link and hides the window.
 */
package com.prilaren.textemoticons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.dilychang.dabemoji.R;
import com.prilaren.textemoticons.floatwindow.MoticonsFloatLayout;
import com.prilaren.textemoticons.floatwindow.MoticonsFloatWindow;
import com.prilaren.textemoticons.aservice.MonitorAppServiceTest;
import com.prilaren.textemoticons.helper.ClipboardHelper;
import com.prilaren.textemoticons.helper.DateHelper;
import com.prilaren.textemoticons.helper.SharedPreferenceUtil;
import com.prilaren.textemoticons.popup.LikePopupWindow;
import com.prilaren.textemoticons.popup.ShareUrlPopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The prompts over the float window: on the first open of a day after the share prompt, the rating
 * prompt two days after install; an ad on the third open of a day; and the download link.
 */
@RunWith(RobolectricTestRunner.class)
public class PromptsTest {

    @Test
    public void opensOfADayBringRatingAndAdAndShareCopiesTheLinkAndHidesTheWindow() throws Exception {
        AppLauncher.launch();
        Application app = RuntimeEnvironment.getApplication();
        MonitorAppServiceTest.bringToFront("com.whatsapp", View.VISIBLE);
        // The float window view is kept as the anchor for the share popup near the end.
        View floatWindow = AppLauncher.windowViews().stream().filter(v -> v instanceof MoticonsFloatLayout).findFirst().get();
        AppLauncher.dayPasses();
        AppLauncher.tapIcon();
        // With the install one day back, the first open brings the share prompt, and cancelling it
        // closes that prompt before the next taps.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.popup_share_window_cancel).performClick();

        AppLauncher.tapIcon();
        // The second open of the day logs nothing under AdManager; the third logs one entry.
        assertEquals(0, ShadowLog.getLogsForTag("AdManager").size());
        AppLauncher.tapIcon();
        assertEquals(1, ShadowLog.getLogsForTag("AdManager").size());

        // After this call the install is two days back and the stored opens fall on the previous
        // day, so the next tap is the first of a new day.
        AppLauncher.dayPasses();
        AppLauncher.tapIcon();
        // The stored value is today's date followed by ";1", so the count started again at 1.
        assertEquals(DateHelper.getTodayString() + ";1", SharedPreferenceUtil.getInstance().getSharedContentForString(
                SharedPreferenceUtil.MoticonsTodayFloatOpenTimes, ""));
        assertFalse(LikePopupWindow.hadClickFiveStars());
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.popup_like_window_like).performClick();
        assertTrue(LikePopupWindow.hadClickFiveStars());
        // Liking also closes the float window, besides starting the store.
        assertFalse(MoticonsFloatWindow.getInstance().isShow);
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());

        // The float window is shown again so that the share button's hiding can be seen.
        MoticonsFloatWindow.getInstance().moticonsPopupWindow();
        ShareUrlPopupWindow share = new ShareUrlPopupWindow(app);
        // ctor() is called before show, as the popup is set up by hand here.
        share.ctor();
        share.show(floatWindow);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.popup_share_url_window_share).performClick();
        // Only the start of the link is checked, not the id after it.
        assertTrue(ClipboardHelper.paste(app).contains("https://play.google.com/store/apps/details?id="));
        assertEquals("Copied! Long press to paste.", ShadowToast.getTextOfLatestToast());
        assertFalse(MoticonsFloatWindow.getInstance().isShow);
    }
}
