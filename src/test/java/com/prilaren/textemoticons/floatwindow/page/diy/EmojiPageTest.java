/*
 * Checks the emoji pages against emoji.json itself, read from the assets at test time. The title
 * list is compared with the "title" array, and the grid with the array of whichever title is
 * chosen. Tapping a grid cell copies its emoji, posts an ad request and hides the float window,
 * unless the hide-after-copy switch is off. The second test shows that the main page and the float
 * page each keep their own chosen title. A DIY save resets the main page to the first title and
 * highlights it.
 */
package com.prilaren.textemoticons.floatwindow.page.diy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.dilychang.dabemoji.R;
import com.prilaren.common.utils.FileUtil;
import com.prilaren.textemoticons.AppLauncher;
import com.prilaren.textemoticons.floatwindow.MoticonsFloatWindow;
import com.prilaren.textemoticons.floatwindow.page.PageManager;
import com.prilaren.textemoticons.helper.ClipboardHelper;
import com.prilaren.textemoticons.helper.SharedPreferenceUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The emoji pages: titles and lists from emoji.json, a tap that copies, and each page's grid showing
 * its own highlighted title's list.
 */
@RunWith(RobolectricTestRunner.class)
public class EmojiPageTest {

    @Test
    public void emojiPageShowsTitleListsAndCopiesATappedEmoji() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppLauncher.launch();
        // Shows the float window first, so PageManager's "popupWindow" pages exist before one is
        // fetched.
        MoticonsFloatWindow.getInstance().moticonsPopupWindow();
        View page = PageManager.getInstance("popupWindow").getPageInstance(PageManager.PAGE_DIY).getPageView();
        AdapterView<?> titles = page.findViewById(R.id.title_list_view);
        AdapterView<?> grid = page.findViewById(R.id.moticons_page_diy_gridview);
        JSONObject emoji = new JSONObject(FileUtil.readFile(app.getAssets().open("emoji.json")));

        JSONArray titleNames = emoji.getJSONArray("title");
        assertEquals(titleNames.length(), titles.getCount());
        for (int i = 0; i < titleNames.length(); i++) {
            assertEquals(titleNames.getString(i), text(titles, i, R.id.moticons_text_level));
        }
        // With nothing chosen yet, the grid shows the smileys array.
        assertEquals(emoji.getJSONArray("smileys").length(), grid.getCount());
        assertEquals("\uD83D\uDE00", text(grid, 0, R.id.moticons_page_recent_text_content)); // 1F600

        titles.performItemClick(null, 4, 0); // Symbols
        assertEquals(emoji.getJSONArray("symbols").length(), grid.getCount());
        // An entry can span several chars. This one is U+2764 followed by the variation selector
        // U+FE0F.
        assertEquals("\u2764\uFE0F", text(grid, 1, R.id.moticons_page_recent_text_content)); // 2764 FE0F

        tap(grid, 2); // 1F494
        assertEquals("\uD83D\uDC94", ClipboardHelper.paste(app));
        // With the hide-after-copy switch at its default, the copy also hides the float window.
        assertFalse(MoticonsFloatWindow.getInstance().isShow);
        // The log line from AdManager shows that a copy asks for the next popup ad.
        assertTrue(ShadowLog.getLogsForTag("AdManager").stream().anyMatch(log -> log.msg.contains("popupNextAd")));

        SharedPreferenceUtil.getInstance().setShareContent("moticons_switch_hide_after_copy", false);
        MoticonsFloatWindow.getInstance().moticonsPopupWindow();
        // The window has just been shown again, and position 0 of the symbols list is U+2764
        // without a selector.
        tap(grid, 0); // 2764
        assertEquals("\u2764", ClipboardHelper.paste(app));
        assertTrue(MoticonsFloatWindow.getInstance().isShow);
    }

    @Test
    public void eachPageShowsTheListOfItsHighlightedTitle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppLauncher.launch();
        View mainPage = PageManager.getInstance("activity").getPageInstance(PageManager.PAGE_DIY).getPageView();
        AdapterView<?> mainTitles = mainPage.findViewById(R.id.title_list_view);
        AdapterView<?> mainGrid = mainPage.findViewById(R.id.moticons_page_diy_gridview);
        View floatPage = PageManager.getInstance("popupWindow").getPageInstance(PageManager.PAGE_DIY).getPageView();
        AdapterView<?> floatGrid = floatPage.findViewById(R.id.moticons_page_diy_gridview);

        mainTitles.performItemClick(null, 3, 0); // Food
        assertEquals("\uD83C\uDF4F", text(mainGrid, 0, R.id.moticons_page_recent_text_content)); // 1F34F
        // Choosing Food on the main page leaves the float page on Smileys, so each page keeps its
        // own choice.
        assertEquals("\uD83D\uDE00", text(floatGrid, 0, R.id.moticons_page_recent_text_content)); // Smileys' 1F600

        mainPage.findViewById(R.id.moticons_page_diy_make).performClick();
        View maker = shadowOf(app).getLatestPopupWindow().getContentView();
        ((EditText) maker.findViewById(R.id.moticons_page_diy_make_edit_text)).setText("(^o^)");
        // An installed app is signed; this certificate is not the one RogueKiller accepts.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{1, 2, 3})};
        assertThrows(RuntimeException.class, maker.findViewById(R.id.moticons_page_diy_make_button_save)::performClick);
        // After the DIY save, the main grid is back on Smileys, not Food.
        assertEquals("\uD83D\uDE00", text(mainGrid, 0, R.id.moticons_page_recent_text_content));
        View smileys = mainTitles.getAdapter().getView(0, null, mainTitles);
        // The Smileys title row is redrawn with the highlight colour #2b2c39, so the highlighted
        // title matches the grid's list.
        assertEquals(Color.parseColor("#2b2c39"), ((ColorDrawable) smileys.getBackground()).getColor());
    }

    private static String text(AdapterView<?> list, int position, int textId) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(textId)).getText().toString();
    }

    private static void tap(AdapterView<?> grid, int position) {
        // Passes a real row view, then idles the looper so the copy and the window hide posted by
        // the tap have run.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
