package com.prilaren.textemoticons.ad;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Calendar;

/** AdHandler's day rules; a new day is made by moving the stored stamp back a calendar day. */
@RunWith(RobolectricTestRunner.class)
public class AdHandlerTest {

    @Test
    public void popAdCountsAfreshOnNewDay() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        activity.setContentView(new View(activity));
        AdHandler.popAd(activity);
        AdHandler.popAd(activity);
        assertEquals(1, adsAsked());

        moveBackADay("neko.ad.detail_activity_last_pop_time");
        AdHandler.popAd(activity);
        assertEquals(2, adsAsked());
        AdHandler.popAd(activity);
        assertEquals(2, adsAsked());
    }

    @Test
    public void popAdForTodayStampsFirstThenAsksOncePerDay() {
        View view = new View(RuntimeEnvironment.getApplication());
        AdHandler.popAdForToday(view);
        AdHandler.popAdForToday(view);
        assertEquals(0, adsAsked());

        moveBackADay("lastpoptime");
        AdHandler.popAdForToday(view);
        AdHandler.popAdForToday(view);
        assertEquals(1, adsAsked());
    }

    private static int adsAsked() {
        return ShadowLog.getLogsForTag("AdManager").size();
    }

    private static void moveBackADay(String key) {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("neko.ad", Context.MODE_PRIVATE);
        Calendar stamp = Calendar.getInstance();
        stamp.setTimeInMillis(prefs.getLong(key, 0));
        stamp.add(Calendar.DAY_OF_MONTH, -1);
        prefs.edit().putLong(key, stamp.getTimeInMillis()).commit();
    }
}
