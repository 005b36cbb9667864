/*
 * Builds PageFavorite directly with ctor and update, over three inserted rows that are then marked
 * favorite. The left grid lists levels with the most recently marked first, and the right grid
 * lists the chosen level's items, again newest first. A tap copies an item. The long-press popup's
 * top button pins an item, and its delete button removes one. update() must be called after each
 * change, because no page update reaches this page.
 */
package com.prilaren.textemoticons.floatwindow.page.favorite;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.GridView;

import com.dilychang.dabemoji.R;
import com.prilaren.textemoticons.AppLauncher;
import com.prilaren.textemoticons.TextRows;
import com.prilaren.textemoticons.data.MoticonsDataManager;
import com.prilaren.textemoticons.data.favorite.FavoriteContentDao;
import com.prilaren.textemoticons.data.favorite.FavoriteContentManager;
import com.prilaren.textemoticons.data.model.ContentModel;
import com.prilaren.textemoticons.helper.ClipboardHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** PageFavorite, which nothing opens, built as a page is; nothing registers it for PageManager.updatePage, so the test calls update(). */
@RunWith(RobolectricTestRunner.class)
public class PageFavoriteTest {

    private static final int TEXT = R.id.moticons_page_tradition_text_content;

    @Test
    public void favoritePageListsLevelsCopiesPinsAndDeletes() throws Exception {
        AppLauncher.waitForData();
        // Each row is id, content###tag and parent level. Ids 1 and 2 go under 1001 and id 3 under
        // 2001.
        TextRows.insert(new Object[]{1, "(^_^)###smile", "1001"}, new Object[]{2, "(^o^)###grin", "1001"}, new Object[]{3, "(o/)###wave", "2001"});
        List<ContentModel> smile = MoticonsDataManager.getInstance().getContentModelListForParent(1001);
        FavoriteContentManager.getInstance().markFavoriteContent(smile.get(0));
        FavoriteContentManager.getInstance().markFavoriteContent(smile.get(1));
        // 2001's item is marked last, so its level, Wave, heads the left grid.
        FavoriteContentManager.getInstance().markFavoriteContent(MoticonsDataManager.getInstance().getContentModelListForParent(2001).get(0));

        Context app = RuntimeEnvironment.getApplication();
        PageFavorite page = new PageFavorite(app);
        page.ctor();
        page.update();
        GridView levels = page.getPageView().findViewById(R.id.moticons_page_favorite_listview_left);
        GridView items = page.getPageView().findViewById(R.id.moticons_page_favorite_listview_right);
        assertEquals(asList("Wave", "Smile"), TextRows.shown(levels, R.id.moticons_text_level));
        // Position 1 is Smile. Its items are listed newest marked first, so (^o^) comes before
        // (^_^).
        shadowOf(levels).performItemClick(1);
        assertEquals(asList("(^o^)", "(^_^)"), TextRows.shown(items, TEXT));

        shadowOf(items).performItemClick(1);
        assertEquals("(^_^)", ClipboardHelper.paste(app));

        // Pins (^_^), which is at position 1, and it moves to the head of the list.
        longPressAndChoose(items, R.id.moticons_page_select_popup_window_top);
        page.update();
        assertEquals(asList("(^_^)", "(^o^)"), TextRows.shown(items, TEXT));

        // Position 1 is now (^o^), so delete removes it.
        longPressAndChoose(items, R.id.moticons_page_select_popup_window_delete);
        page.update();
        assertEquals(asList("(^_^)"), TextRows.shown(items, TEXT));
        List<ContentModel> stored = FavoriteContentDao.queryFavoriteContentFromDb();
        assertEquals(asList(3, 1), asList(stored.get(0).getId(), stored.get(1).getId()));
        // Ids 3 and 1 are left in the database, and only id 1 carries a positive top value from
        // the pin.
        assertTrue(stored.size() == 2 && stored.get(1).getTop() > 0);
    }

    /** Long-presses the second item and presses a button of the popup that opens. */
    private static void longPressAndChoose(GridView items, int button) {
        // Calls the listener directly with the child view at 1, which exists only once
        // TextRows.shown has laid the grid out.
        items.getOnItemLongClickListener().onItemLongClick(items, items.getChildAt(1), 1, 0);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
    }
}
