/*
 * Decides when to show pop-up ads through AdManager and keeps its timing in a private
 * SharedPreferences file. init must run first so AdManager has its ad config, and every preference
 * read needs UtilsInitiator's application context. popAd counts calls per calendar day and pops on
 * a fixed pattern of calls. popAdFor30 chains pops 30 s apart on a static Handler. popAdForToday
 * pops at most once per day, using its own key separate from popAd's.
 */
package com.prilaren.textemoticons.ad;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;

import com.dilychang.dabemoji.R;
import com.prilaren.adproject.AdManager;
import com.prilaren.adproject.cache.AdConfig;
import com.prilaren.adproject.popad.OnPopAdWindowCloseListener;
import com.prilaren.common.handler.HandlerUtil;
import com.prilaren.common.init.UtilsInitiator;

import java.util.Date;

public class AdHandler {
    private static final String admobBannerId = "YOUR_ADMOB_BANNER_ID";
    private static final String admobScreenId = "YOUR_ADMOB_SCREEN_ID";
    private static final String fbBannerId = "YOUR_FB_BANNER_ID";
    private static final String fbScreenId = "YOUR_FB_SCREEN_ID";

    private static final String versionFileName = "a_nxyj05quu80u7ji.da";

    private static final String SP_NAME = "neko.ad";
    private static final String KEY_LAST_POP_TIME = "neko.ad.detail_activity_last_pop_time";
    private static final String KEY_DETAIL_ACTIVITY_SHOW = "neko.ad.detail_activity_show";
    private static final String lastpoptime = "lastpoptime";

    public static void init(Context context) {
        // The four ad unit ids and the version file name are handed to AdManager together as one
        // AdConfig.
        AdConfig config = new AdConfig(admobBannerId, admobScreenId, fbBannerId, fbScreenId, versionFileName);
        AdManager.getInstance().init(context, config);
    }

    public static void popAd(final Activity activity) {
        // KEY_LAST_POP_TIME is written on every call, not only when an ad shows, so "today" means
        // popAd already ran today. On the first call ever, the stored 0 is a 1970 date, so the
        // counter resets to 0.
        if (!todayHadPop()) {
            updateDetailActivityShowTimes(0);
        }
        int times = getDetailActivityShowTimes();
        times++;
        // Pops on the 1st, 4th, 7th, 10th and 13th call of a day: five at most. For example, a
        // stored count of 3 becomes 4, 4 % 3 == 1, and 4 <= 15.
        if (times % 3 == 1 && times <= 15) {
            // The popup is deferred through HandlerUtil until the listener reports the activity
            // created, so the root_view lookup runs only after that.
            HandlerUtil.instance.tryWaitActivityCreated(activity, new HandlerUtil.ActivityCreatedListener() {
                @Override
                public void onActivityCreated() {
                    AdManager.getInstance().popupNextAd(activity.findViewById(R.id.root_view));
                }
            });
        }
        // The count is stored even when no ad pops, so calls after the 13th keep counting without
        // popping again that day.
        updateDetailActivityShowTimes(times);
        // commit() writes synchronously, so the next call's todayHadPop sees this time.
        getPreferences().edit().putLong(KEY_LAST_POP_TIME, System.currentTimeMillis()).commit();
    }

    public static int getDetailActivityShowTimes() {
        return getPreferences().getInt(KEY_DETAIL_ACTIVITY_SHOW, 0);
    }

    public static void updateDetailActivityShowTimes(int times) {
        SharedPreferences.Editor spe = getPreferences().edit();
        spe.putInt(KEY_DETAIL_ACTIVITY_SHOW, times);
        spe.commit();
    }

    public static boolean todayHadPop() {
        Date lastDate = new Date(getPreferences().getLong(KEY_LAST_POP_TIME, 0L));
        Date nowDate = new Date(System.currentTimeMillis());
        // Date's year, month and day getters use the local time zone, so "same day" follows the
        // device's calendar, not UTC.
        return nowDate.getYear() == lastDate.getYear() && nowDate.getMonth() == lastDate.getMonth() && nowDate.getDate() == lastDate.getDate();
    }

    private static SharedPreferences getPreferences() {
        return UtilsInitiator.instance.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A static Handler is bound to the Looper of the thread that initializes this class and is
     * shared by every popAdFor30 chain.
     */
    private static Handler handler = new Handler();

    /**
     * This re-arms itself from the close callback, so another ad comes 30 s after each one closes.
     * The chain ends, and lets go of the view, once the view has left its window.
     */
    public static void popAdFor30(final View view) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!view.isAttachedToWindow()) {
                    return;
                }
                try {
                    AdManager.getInstance().popupNextAd(view, null, new OnPopAdWindowCloseListener() {
                        @Override
                        public void onPopAdWindowClose() {
                            popAdFor30(view);
                        }
                    });
                } catch (Exception e) {
                    // An exception from popupNextAd is printed instead of escaping the Handler's
                    // run.
                    e.printStackTrace();
                }
            }
        }, 30000);
    }

    public static void popAdForToday(View view) {
        long lasttime = getPreferences().getLong(lastpoptime, 0);
        // The first call ever only records the time and shows nothing, so the first ad comes on a
        // later calendar day.
        if (lasttime == 0L) {
            getPreferences().edit().putLong(lastpoptime, System.currentTimeMillis()).commit();
        } else {
            long now = System.currentTimeMillis();
            Date lastDate = new Date(lasttime);
            Date nowDate = new Date(now);
            if (lastDate.getYear() != nowDate.getYear() ||
                    lastDate.getMonth() != nowDate.getMonth() ||
                    lastDate.getDate() != nowDate.getDate()) {
                // The time is saved only after an ad is requested, so later calls on the same day
                // compare equal and pop nothing.
                AdManager.getInstance().popupNextAd(view);
                getPreferences().edit().putLong(lastpoptime, System.currentTimeMillis()).commit();
            }
        }
    }

}
