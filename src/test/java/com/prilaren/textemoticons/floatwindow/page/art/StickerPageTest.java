/*
 * Checks the stickers page end to end under Robolectric: after AppLauncher starts the app, the
 * main activity's art page is driven through its list and its tab buttons. A list tap starts a
 * share chooser. The star in a row changes the comma-ended favorites string kept by
 * SharedPreferenceUtil. A tap on the float window's copy of the page sends an intent to
 * MainActivity, and creating MainActivity from that intent starts the chooser. sharedFile reads
 * each chooser back in the order the activities were started.
 */
package com.prilaren.textemoticons.floatwindow.page.art;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.dilychang.dabemoji.R;
import com.prilaren.textemoticons.AppLauncher;
import com.prilaren.textemoticons.MainActivity;
import com.prilaren.textemoticons.floatwindow.page.PageManager;
import com.prilaren.textemoticons.helper.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The stickers page: its tabs, a tap that shares, the star, and the share that MainActivity takes over. */
@RunWith(RobolectricTestRunner.class)
public class StickerPageTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void stickerPageSharesAndStarsStickers() throws Exception {
        // Builds the pages that PageManager hands out for "activity", so getPageView below returns
        // a view whose list is already filled.
        AppLauncher.launch();
        View page = PageManager.getInstance("activity").getPageInstance(PageManager.PAGE_ART).getPageView();
        ListView list = page.findViewById(R.id.moticons_page_art_listview);
        // The page opens on a list of one item, and tapping it shares dab_1.
        assertEquals(1, list.getCount());
        list.performItemClick(null, 0, 0);
        File shared = sharedFile();
        assertEquals("dab_1.png", shared.getName());
        // Equal lengths show that the whole asset was written out, not just part of it.
        assertEquals(app.getAssets().openFd("stickers/dab_1.png").getLength(), shared.length());

        page.findViewById(R.id.special_btn).performClick();
        // Position n of the normal tab is dab_(n+1). Here position 1 is dab_2, and position 2 is
        // dab_3, which the float page shares below.
        assertEquals(72, list.getCount());
        page.findViewById(R.id.normal_btn).performClick();
        assertEquals(40, list.getCount());
        star(list, 1).performClick();
        // dab_1 is already in the string, so starring dab_2 appends it after dab_1, each name
        // ending in a comma.
        assertEquals("dab_1,dab_2,", favorites());

        page.findViewById(R.id.favorite_btn).performClick();
        assertEquals(2, list.getCount());
        star(list, 0).performClick();
        assertEquals("dab_2,", favorites());
        // Unstarring on the favorites tab removes the row from the list at once, leaving only
        // dab_2.
        assertEquals(1, list.getCount());
        page.findViewById(R.id.normal_btn).performClick();
        assertEquals(R.drawable.btn_collect_1, shadowOf(star(list, 0).getDrawable()).getCreatedFromResId());
        // btn_collect_2 marks a starred sticker and btn_collect_1 an unstarred one.
        assertEquals(R.drawable.btn_collect_2, shadowOf(star(list, 1).getDrawable()).getCreatedFromResId());

        // The float window's page has no Activity to start the chooser from, so MainActivity shares.
        View floatPage = PageManager.getInstance("popupWindow").getPageInstance(PageManager.PAGE_ART).getPageView();
        floatPage.findViewById(R.id.normal_btn).performClick();
        ((ListView) floatPage.findViewById(R.id.moticons_page_art_listview)).performItemClick(null, 2, 0);
        // getNextStartedActivity removes each intent as it returns it, and sharedFile already took
        // the first chooser, so this is the float page's intent.
        Intent fallback = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), fallback.getComponent().getClassName());
        // Only creating MainActivity with the forwarded intent makes it start the chooser that the
        // next line reads.
        Robolectric.buildActivity(MainActivity.class, fallback).create();
        assertEquals("dab_3.png", sharedFile().getName());
    }

    private static ImageView star(ListView list, int position) {
        // Builds a new row for the position with no view to recycle, so the star's drawable
        // reflects the state the adapter holds now.
        return list.getAdapter().getView(position, null, list).findViewById(R.id.sticker_drop_down_icon);
    }

    private static String favorites() {
        return SharedPreferenceUtil.getInstance().getStickerFavorite("sticker_favorite", "");
    }

    /** The file in the share chooser that was started last. */
    private File sharedFile() {
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The stream Uri's path is used as a plain file path, so only its last segment is
        // compared.
        return new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
    }
}
