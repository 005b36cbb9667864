/*
 * Exercises AdHandler's three ad entry points and counts each ad request as one log entry under
 * the AdManager tag. The day rules are checked by moving a stamp stored in the neko.ad preferences
 * back one calendar day, so the next call sees an earlier day without touching the clock. The 30 s
 * chain is driven by idling the main looper for 30 seconds, once while the activity is alive and
 * once after it is destroyed.
 */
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/** AdHandler's day rules and its 30 s chain; a new day is made by moving the stored stamp back a calendar day. */
@RunWith(RobolectricTestRunner.class)
public class AdHandlerTest {

    @Test
    public void popAdCountsAfreshOnNewDay() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        activity.setContentView(new View(activity));
        // Two calls on the same day give one request, because the second call finds today's stamp.
        AdHandler.popAd(activity);
        AdHandler.popAd(activity);
        assertEquals(1, adsAsked());

        // After the stamp is moved back, the next call counts as a new day and asks again; a
        // further call on that day does not.
        moveBackADay("neko.ad.detail_activity_last_pop_time");
        AdHandler.popAd(activity);
        assertEquals(2, adsAsked());
        AdHandler.popAd(activity);
        assertEquals(2, adsAsked());
    }

    @Test
    public void popAdForTodayStampsFirstThenAsksOncePerDay() {
        View view = new View(RuntimeEnvironment.getApplication());
        // On a fresh install popAdForToday only stores its stamp, so neither call asks.
        AdHandler.popAdForToday(view);
        AdHandler.popAdForToday(view);
        assertEquals(0, adsAsked());

        // After lastpoptime is moved back, only the first of two calls asks.
        moveBackADay("lastpoptime");
        AdHandler.popAdForToday(view);
        AdHandler.popAdForToday(view);
        assertEquals(1, adsAsked());
    }

    @Test
    public void popAdFor30PopsOnlyWhileTheScreenIsThere() {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        View view = new View(screen.get());
        screen.get().setContentView(view);
        AdHandler.popAdFor30(view);
        // Idling 30 s runs the delayed pop once while the activity is still alive.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals(1, adsAsked());

        AdHandler.popAdFor30(view);
        // The activity is destroyed before the 30 s pass, so this pop asks for nothing and the
        // count stays 1.
        screen.pause().stop().destroy();
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals(1, adsAsked());
    }

    private static int adsAsked() {
        return ShadowLog.getLogsForTag("AdManager").size();
    }

    /**
     * Reads the stored stamp (0 if it is missing) and writes it back one calendar day earlier;
     * commit writes synchronously, so the next AdHandler call reads the new value.
     */
    private static void moveBackADay(String key) {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("neko.ad", Context.MODE_PRIVATE);
        Calendar stamp = Calendar.getInstance();
        stamp.setTimeInMillis(prefs.getLong(key, 0));
        stamp.add(Calendar.DAY_OF_MONTH, -1);
        prefs.edit().putLong(key, stamp.getTimeInMillis()).commit();
    }
}
