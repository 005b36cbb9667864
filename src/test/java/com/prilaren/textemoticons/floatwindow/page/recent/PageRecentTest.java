/*
 * Builds PageRecent directly with ctor and update, after ContentModelClickListener has handled two
 * items as if they were tapped. The page lists those items newest first and hides the empty view.
 * A tap on a listed item copies it again.
 */
package com.prilaren.textemoticons.floatwindow.page.recent;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.GridView;

import com.dilychang.dabemoji.R;
import com.prilaren.textemoticons.AppLauncher;
import com.prilaren.textemoticons.TextRows;
import com.prilaren.textemoticons.data.MoticonsDataManager;
import com.prilaren.textemoticons.floatwindow.page.ContentModelClickListener;
import com.prilaren.textemoticons.helper.ClipboardHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** PageRecent, which nothing opens, built as a page is (ctor, update): it lists the copied items and a tap copies. */
@RunWith(RobolectricTestRunner.class)
public class PageRecentTest {

    @Test
    public void recentPageListsCopiedItemsAndCopiesOnTap() throws Exception {
        AppLauncher.waitForData();
        TextRows.insert(new Object[]{1, "(^_^)###smile", "1001"}, new Object[]{2, "(^o^)###grin", "1001"});
        Context app = RuntimeEnvironment.getApplication();
        ContentModelClickListener.onContentModelClick(app, MoticonsDataManager.getInstance().getContentModelListForParent(1001).get(0));
        // (^o^) is clicked last, so it heads the recent list.
        ContentModelClickListener.onContentModelClick(app, MoticonsDataManager.getInstance().getContentModelListForParent(1001).get(1));

        PageRecent page = new PageRecent(app);
        page.ctor();
        page.update();
        GridView grid = page.getPageView().findViewById(R.id.moticons_page_recent_gridview);
        assertEquals(asList("(^o^)", "(^_^)"), TextRows.shown(grid, R.id.moticons_page_recent_text_content));
        // With at least one recent item, the empty-state view is GONE.
        assertEquals(View.GONE, page.getPageView().findViewById(R.id.moticons_page_recent_null).getVisibility());

        shadowOf(grid).performItemClick(1);
        // Position 1 is the older item, (^_^).
        assertEquals("(^_^)", ClipboardHelper.paste(app));
    }
}
