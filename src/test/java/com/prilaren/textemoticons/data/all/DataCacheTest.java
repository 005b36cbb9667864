package com.prilaren.textemoticons.data.all;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import com.prilaren.textemoticons.AppLauncher;
import com.prilaren.textemoticons.MoticonsApplication;
import com.prilaren.textemoticons.data.model.SecondLevel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * DataCache's rules: the Mine level (id 0 first, then children Recent 1 and Favorite 2, the ids the
 * text page branches on), and the reward level, left in place when the user shared before the load.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DataCacheTest.SharedBeforeApp.class)
public class DataCacheTest {

    /** The app started by a user who has shared once already. */
    public static class SharedBeforeApp extends MoticonsApplication {
        @Override
        public void onCreate() {
            // commit runs before super.onCreate, so the data load already sees the earlier share.
            getSharedPreferences("user_setting", MODE_PRIVATE).edit().putBoolean("moticons_had_shared_once", true).commit();
            super.onCreate();
        }
    }

    @Test
    public void mineLevelFirstAndRewardLevelInPlaceAfterEarlierShare() throws Exception {
        AppLauncher.waitForData();
        // The Mine level, id 0, comes before every level read from the seed.
        assertEquals(0, DataCache.getInstance().getFirstLevelList().get(0).getId());
        List<SecondLevel> mine = DataCache.getInstance().getSecondLevelForParent(0);
        assertEquals(asList(1, 2), asList(mine.get(0).getId(), mine.get(1).getId()));
        // Mine has exactly Recent and Favorite, nothing else.
        assertEquals(2, mine.size());
        List<SecondLevel> actions = DataCache.getInstance().getSecondLevelForParent(2000);
        // With the share flag set, the reward level 2000 keeps all 11 children, the last being
        // 2011.
        assertEquals(11, actions.size());
        assertEquals(2011, actions.get(10).getId());
    }
}
