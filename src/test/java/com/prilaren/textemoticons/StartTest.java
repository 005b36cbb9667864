/*
 * Launches the app through AppLauncher, prints what describe reports, and checks it. The main
 * pager has three pages. The text page's category list starts with a "Mine" group, followed by one
 * group per entry of the "fl" array in the data.json asset, in order. Both the floating icon and
 * the float window were added to the window manager.
 */
package com.prilaren.textemoticons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListView;

import com.dilychang.dabemoji.R;
import com.prilaren.common.utils.FileUtil;
import com.prilaren.textemoticons.data.model.FirstLevel;
import com.prilaren.textemoticons.floatwindow.page.PageManager;
import com.prilaren.textemoticons.floatwindow.page.MyViewPager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start job: the app started as a launcher does, which is also README's start command. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsPagesCategoriesAndFloatingIcon() throws Exception {
        MainActivity activity = AppLauncher.launch();
        String screen = AppLauncher.describe(activity);
        // Printing lets a run show the screen as text.
        System.out.println(screen);

        MyViewPager pager = activity.findViewById(R.id.moticons_activity_main_viewpager);
        assertEquals(3, pager.getAdapter().getCount());

        ExpandableListView menu = PageManager.getInstance("activity").getPageInstance(PageManager.PAGE_TRADITION)
                .getPageView().findViewById(R.id.expandable_list_view);
        JSONArray fl = new JSONObject(FileUtil.readFile(activity.getAssets().open("data.json"))).getJSONArray("fl");
        // One extra group for "Mine" at index 0, so asset entry i is group i + 1; with three
        // entries the adapter has four groups.
        assertEquals(fl.length() + 1, menu.getExpandableListAdapter().getGroupCount());
        assertEquals("Mine", ((FirstLevel) menu.getExpandableListAdapter().getGroup(0)).getName());
        for (int i = 0; i < fl.length(); i++) {
            // Each entry's second element is the group name.
            assertEquals(fl.getJSONArray(i).getString(1), ((FirstLevel) menu.getExpandableListAdapter().getGroup(i + 1)).getName());
        }

        assertTrue(screen.contains("Floating icon added: true"));
        assertTrue(screen.contains("Float window added: true"));
    }
}
