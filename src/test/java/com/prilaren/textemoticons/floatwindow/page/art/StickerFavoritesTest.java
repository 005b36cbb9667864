/*
 * Seeds the sticker favorites string, builds the stickers page and clicks the star on rows of its
 * list, checking the string after each step. A star on a listed name removes only that name, so
 * removing dab_1 leaves dab_11 whole, and a star on an unlisted name appends it at the end.
 */
package com.prilaren.textemoticons.floatwindow.page.art;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.dilychang.dabemoji.R;
import com.prilaren.textemoticons.helper.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The favorites string ("name," per sticker) that the stars of the stickers page edit. */
@RunWith(RobolectricTestRunner.class)
public class StickerFavoritesTest {

    @Test
    public void starAddsAndRemovesOnlyItsOwnName() {
        SharedPreferenceUtil prefs = SharedPreferenceUtil.getInstance();
        prefs.setStickerFavorite("sticker_favorite", "dab_11,dab_1,sp_1,");
        PageArt art = new PageArt(RuntimeEnvironment.getApplication());
        art.ctor();
        View page = art.getPageView();
        ListView list = page.findViewById(R.id.moticons_page_art_listview);
        // Before a tab is chosen, the list shows the three favorites.
        assertEquals(3, list.getCount());

        page.findViewById(R.id.normal_btn).performClick();
        star(list, 0); // dab_1
        assertEquals("dab_11,sp_1,", prefs.getStickerFavorite("sticker_favorite", ""));
        star(list, 10); // dab_11
        star(list, 0);
        // dab_11 was removed and then dab_1 was appended.
        assertEquals("sp_1,dab_1,", prefs.getStickerFavorite("sticker_favorite", ""));

        page.findViewById(R.id.special_btn).performClick();
        star(list, 10); // sp_11
        star(list, 0); // sp_1
        // sp_11 is appended and then sp_1 is removed, leaving dab_1 and sp_11.
        assertEquals("dab_1,sp_11,", prefs.getStickerFavorite("sticker_favorite", ""));
        page.findViewById(R.id.favorite_btn).performClick();
        // The favorites tab lists the two names that are left.
        assertEquals(2, list.getCount());
    }

    /**
     * Builds a fresh row view for the position and clicks its star.
     */
    private static void star(ListView list, int position) {
        list.getAdapter().getView(position, null, list).findViewById(R.id.sticker_drop_down_icon).performClick();
    }
}
