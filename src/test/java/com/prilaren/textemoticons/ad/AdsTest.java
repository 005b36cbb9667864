/*
 * Copies an emoticon 18 times through the DIY grid on the main screen and records which copies
 * made an ad request, judged by new log entries under the AdManager tag. The expected 1, 4, 7, 10,
 * 13 is every third copy starting with the first, with no requests after the fifth.
 */
package com.prilaren.textemoticons.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.dilychang.dabemoji.R;
import com.prilaren.textemoticons.AppLauncher;
import com.prilaren.textemoticons.floatwindow.page.PageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The ad job: copies on the main screen ask the ad library for an ad on every third copy, five a day. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void copiesAskForAdsOnFirstFourthSeventhTenthAndThirteenth() throws Exception {
        AppLauncher.launch();
        GridView emojis = PageManager.getInstance("activity").getPageInstance(PageManager.PAGE_DIY)
                .getPageView().findViewById(R.id.moticons_page_diy_gridview);
        // One view for item 0 is built once and reused for every click.
        View emoji = emojis.getAdapter().getView(0, null, emojis);

        List<Integer> asked = new ArrayList<>();
        for (int copy = 1; copy <= 18; copy++) {
            int before = ShadowLog.getLogsForTag("AdManager").size();
            emojis.performItemClick(emoji, 0, 0);
            // Idling the main looper lets any posted ad request run before the log is counted
            // again.
            shadowOf(Looper.getMainLooper()).idle();
            if (ShadowLog.getLogsForTag("AdManager").size() > before) {
                asked.add(copy);
            }
        }
        assertEquals(Arrays.asList(1, 4, 7, 10, 13), asked);
        // The first request's log message must mention root_view.
        assertTrue(ShadowLog.getLogsForTag("AdManager").get(0).msg.contains("root_view"));
    }
}
