package com.prilaren.textemoticons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListView;

import com.dilychang.dabemoji.R;
import com.prilaren.textemoticons.data.model.FirstLevel;
import com.prilaren.textemoticons.floatwindow.page.PageManager;
import com.prilaren.textemoticons.floatwindow.page.MyViewPager;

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
        System.out.println(screen);

        MyViewPager pager = activity.findViewById(R.id.moticons_activity_main_viewpager);
        assertEquals(3, pager.getAdapter().getCount());

        ExpandableListView menu = PageManager.getInstance("activity").getPageInstance(PageManager.PAGE_TRADITION)
                .getPageView().findViewById(R.id.expandable_list_view);
        assertEquals("Mine", ((FirstLevel) menu.getExpandableListAdapter().getGroup(0)).getName());
        assertEquals("Actions", ((FirstLevel) menu.getExpandableListAdapter().getGroup(2)).getName());

        assertTrue(screen.contains("Floating icon added: true"));
        assertTrue(screen.contains("Float window added: true"));
    }
}
