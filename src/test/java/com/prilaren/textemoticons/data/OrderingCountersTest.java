/*
 * Inserts two content rows under a level of its own, then drives FavoriteContentManager and
 * RecentContentManager and compares their in-memory lists with what the DAOs read back from the
 * database. The favorite counter is kept in shared preferences under moticons_content_favorite:
 * each mark takes the stored value and stores the next one. The recent order follows use time, so
 * the clicks are spaced apart.
 */
package com.prilaren.textemoticons.data;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import com.prilaren.textemoticons.AppLauncher;
import com.prilaren.textemoticons.TextRows;
import com.prilaren.textemoticons.data.favorite.FavoriteContentDao;
import com.prilaren.textemoticons.data.favorite.FavoriteContentManager;
import com.prilaren.textemoticons.data.model.ContentModel;
import com.prilaren.textemoticons.data.recent.RecentContentDao;
import com.prilaren.textemoticons.data.recent.RecentContentManager;
import com.prilaren.textemoticons.helper.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The ordering counters (favorite, top, click count and use time): newest first in memory and in the
 * database, a repeat moves to the front. The loaded data outlives a test: each uses its own level.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderingCountersTest {

    @Test
    public void favoriteAndTopTakeNextCounterValues() throws Exception {
        List<ContentModel> items = load(1001);
        FavoriteContentManager favorites = FavoriteContentManager.getInstance();
        // Starting the counter at 41 means the two marks take 41 and 42 and leave 43 stored.
        SharedPreferenceUtil.getInstance().setShareContent("moticons_content_favorite", 41);
        favorites.markFavoriteContent(items.get(0));
        favorites.markFavoriteContent(items.get(1));
        assertEquals(asList(41, 42), asList(items.get(0).getFavorite(), items.get(1).getFavorite()));
        assertEquals(43, SharedPreferenceUtil.getInstance().getSharedContentForInteger("moticons_content_favorite", 0));
        // The database lists the higher favorite value first: item 1 (42) comes before item 0
        // (41).
        assertEquals(asList(items.get(1), items.get(0)), FavoriteContentDao.queryFavoriteContentFromDb());

        // Marking item 0 again gives it the next value, which moves it to the front both in memory
        // and in the database.
        favorites.markFavoriteContent(items.get(0));
        assertEquals(asList(items.get(0), items.get(1)), favorites.getFavoriteContentList());
        assertEquals(asList(items.get(0), items.get(1)), FavoriteContentDao.queryFavoriteContentFromDb());

        // markTop gives item 1 a top value of 4 and moves it ahead of item 0.
        favorites.markTop(items.get(1));
        assertEquals(4, items.get(1).getTop());
        assertEquals(asList(items.get(1), items.get(0)), favorites.getFavoriteContentList());
    }

    @Test
    public void copyCountsClicksAndPutsNewestFirst() throws Exception {
        List<ContentModel> items = load(1002);
        for (int i : new int[]{0, 1, 0}) {
            // The 5 ms sleep keeps the use times distinct, so their order is well defined.
            Thread.sleep(5);
            RecentContentManager.getInstance().clickContentModelAndUpdate(items.get(i));
        }
        assertEquals(asList(items.get(0), items.get(1)), RecentContentManager.getInstance().getRecentContentList());
        assertEquals(asList(items.get(0), items.get(1)), RecentContentDao.queryRecentContentFromDb());
        // Item 0 was clicked twice, so the first stored row reads a click count of 2.
        assertEquals(2, RecentContentDao.queryRecentContentFromDb().get(0).getClickTimes());
    }

    /**
     * Waits for the seed to finish, inserts rows with ids 10·level and 10·level+1 that belong to
     * that level (10010 and 10011 for level 1001), and returns the models the data manager lists
     * for it.
     */
    private static List<ContentModel> load(int level) throws Exception {
        AppLauncher.waitForData();
        TextRows.insert(new Object[]{level * 10, "t0###l", "" + level}, new Object[]{level * 10 + 1, "t1###l", "" + level});
        return MoticonsDataManager.getInstance().getContentModelListForParent(level);
    }
}
