/*
 * Runs the text page on the float window, which moticonsPopupWindow shows, with rows inserted
 * under two levels. The expandable menu chooses a level, and the list on the right shows that
 * level's items. Copying updates the clipboard, the toast and recent content in memory and in the
 * database, and may hide the window and log an ad request. The star adds or removes a favorite.
 * The second test keeps only the first menu group, then puts the other groups back into
 * MoticonsDataManager's shared list.
 */
package com.prilaren.textemoticons.floatwindow.page.tradition;

import static com.prilaren.textemoticons.TextRows.shown;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.dilychang.dabemoji.R;
import com.prilaren.textemoticons.AppLauncher;
import com.prilaren.textemoticons.FloatSettingActivity;
import com.prilaren.textemoticons.TextRows;
import com.prilaren.textemoticons.data.MoticonsDataManager;
import com.prilaren.textemoticons.data.favorite.FavoriteContentDao;
import com.prilaren.textemoticons.data.model.FirstLevel;
import com.prilaren.textemoticons.data.model.SecondLevel;
import com.prilaren.textemoticons.data.recent.RecentContentDao;
import com.prilaren.textemoticons.data.recent.RecentContentManager;
import com.prilaren.textemoticons.floatwindow.MoticonsFloatWindow;
import com.prilaren.textemoticons.floatwindow.page.PageManager;
import com.prilaren.textemoticons.helper.ClipboardHelper;
import com.prilaren.textemoticons.helper.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The text page job, on the text page of the float window, opened as a tap on the floating icon does. */
@RunWith(RobolectricTestRunner.class)
public class PageTraditionTest {

    private static final int TEXT = R.id.moticons_page_tradition_text_content;
    private static final int STAR = R.id.moticons_page_tradition_checkbox_favorite;

    @Test
    public void textPageShowsCopiesAndMarksFavorites() throws Exception {
        AppLauncher.waitForData();
        // Ids 1 and 2 go under level 1001 (Smile) and id 3 under 1002 (Laugh). The tags come after
        // ###.
        TextRows.insert(new Object[]{1, "(^_^)###smile", "1001"}, new Object[]{2, "(^o^)###grin", "1001"}, new Object[]{3, "(>v<)###laugh", "1002"});
        // Launches after the rows are in, so the pages are built from data that already holds
        // them.
        AppLauncher.launch();
        Context app = RuntimeEnvironment.getApplication();
        MoticonsFloatWindow window = MoticonsFloatWindow.getInstance();
        window.moticonsPopupWindow();
        PageTradition page = (PageTradition) PageManager.getInstance("popupWindow").getPageInstance(PageManager.PAGE_TRADITION);
        ExpandableListView menu = page.getPageView().findViewById(R.id.expandable_list_view);
        ListView list = page.getPageView().findViewById(R.id.content_list_view);

        assertEquals("Favorite", ((SecondLevel) menu.getExpandableListAdapter().getChild(0, 1)).getName());
        // Until something is chosen, the list shows level 1001's items.
        assertEquals(asList("(^_^)", "(^o^)"), shown(list, TEXT));

        // Flat positions with Mine and Happy open: Recent 1, Favorite 2, Smile 4, Laugh 5.
        menu.expandGroup(0);
        menu.expandGroup(1);
        // Builds the menu's child views, so the flat positions below can be clicked.
        shadowOf(menu).populateItems();
        shadowOf(menu).performItemClick(5);
        assertEquals(asList("(>v<)"), shown(list, TEXT));

        shadowOf(list).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("(>v<)", ClipboardHelper.paste(app));
        assertEquals("Copied! Long press to paste.", ShadowToast.getTextOfLatestToast());
        assertEquals(3, RecentContentManager.getInstance().getRecentContentList().get(0).getId());
        // Id 3 heads the recent list both in the manager's memory and in the database.
        assertEquals(3, RecentContentDao.queryRecentContentFromDb().get(0).getId());
        assertFalse(window.isShow);
        // The first AdManager log entry shows that the copy asked for the next popup ad.
        assertTrue(ShadowLog.getLogsForTag("AdManager").get(0).msg.startsWith("popupNextAd"));

        SharedPreferenceUtil.getInstance().setShareContent("moticons_switch_hide_after_copy", false);
        window.moticonsPopupWindow();
        // Position 4 is Smile, so list position 1 is (^o^).
        shadowOf(menu).performItemClick(4);
        shadowOf(list).performItemClick(1);
        assertEquals("(^o^)", ClipboardHelper.paste(app));
        assertTrue(window.isShow);
        shadowOf(menu).performItemClick(1);
        // Recent is ordered newest first: (^o^) was copied after (>v<).
        assertEquals(asList("(^o^)", "(>v<)"), shown(list, TEXT));

        shadowOf(menu).performItemClick(5);
        // The result is discarded. The call only lays the rows out so that getChildAt(0) exists.
        shown(list, TEXT);
        list.getChildAt(0).findViewById(STAR).performClick();
        // Starring Laugh's only item stores id 3 as a favorite.
        assertEquals(3, FavoriteContentDao.queryFavoriteContentFromDb().get(0).getId());
        shadowOf(menu).performItemClick(2);
        assertEquals(asList("(>v<)"), shown(list, TEXT));
        list.getChildAt(0).findViewById(STAR).performClick();
        assertEquals("Removed from Favorite!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, FavoriteContentDao.queryFavoriteContentFromDb().size());
        // Unstarring on the Favorite view removes the item at once, and the view is left empty.
        assertEquals(asList(), shown(list, TEXT));

        page.getPageView().findViewById(R.id.moticons_page_tradition_icon_setting).performClick();
        // The settings icon hides the window and starts FloatSettingActivity.
        assertFalse(window.isShow);
        assertEquals(FloatSettingActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void textPageWithOnlyTheMineGroupOpensWithNothingChosen() throws Exception {
        AppLauncher.waitForData();
        List<FirstLevel> groups = MoticonsDataManager.getInstance().getFirstLevelList();
        // Copies every group after the first, so removeAll leaves only the Mine group in the
        // shared list.
        List<FirstLevel> others = new ArrayList<>(groups.subList(1, groups.size()));
        groups.removeAll(others);
        try {
            AppLauncher.launch();
            PageTradition page = (PageTradition) PageManager.getInstance("activity").getPageInstance(PageManager.PAGE_TRADITION);
            assertEquals(1, ((ExpandableListView) page.getPageView().findViewById(R.id.expandable_list_view)).getExpandableListAdapter().getGroupCount());
            // With only Mine left, no level is chosen and the content list is empty.
            assertEquals(0, ((ListView) page.getPageView().findViewById(R.id.content_list_view)).getAdapter().getCount());
        } finally {
            // Puts the groups back even if an assertion failed, since the list belongs to
            // MoticonsDataManager.
            groups.addAll(others);
        }
    }
}
