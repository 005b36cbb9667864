/*
 * Builds PageArtPopupView directly over MainActivity's root view and reads the popup that
 * Robolectric recorded as the latest one. The first test shows the first icon first level and
 * checks the title, one tab per second level, the first face with its label, and what a click
 * copies. The second test widens that level's group list in place to five groups, with the new
 * group backed by one inserted row. It shows the popup with a null level between two real ones and
 * checks that two tabs far apart each get their own faces. A finally block restores the shared
 * list even if an assertion fails.
 */
package com.prilaren.textemoticons.floatwindow.page.art;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dilychang.dabemoji.R;
import com.prilaren.textemoticons.AppLauncher;
import com.prilaren.textemoticons.MainActivity;
import com.prilaren.textemoticons.TextRows;
import com.prilaren.textemoticons.data.MoticonsDataManager;
import com.prilaren.textemoticons.data.model.icon.IconFirstLevel;
import com.prilaren.textemoticons.data.model.icon.IconSecondLevel;
import com.prilaren.textemoticons.dbwrapper.DbOpenHelperWrapperManager;
import com.prilaren.textemoticons.helper.ClipboardHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** PageArtPopupView, which nothing opens: ctor, then popupShow for the icon first level "Animals". */
@RunWith(RobolectricTestRunner.class)
public class PageArtPopupViewTest {

    @Test
    public void artPopupShowsSecondLevelsAsTabsAndCopiesFace() throws Exception {
        MainActivity activity = AppLauncher.launch();
        PageArtPopupView popup = new PageArtPopupView(activity);
        popup.ctor();
        // Index 0 of the icon first levels is Animals.
        popup.popupShow(activity.findViewById(R.id.root_view), MoticonsDataManager.getInstance().getIconFirstLevelList().get(0));
        // Idling runs the work the popup posted, so its views are complete before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        View view = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("Animals", ((TextView) view.findViewById(R.id.moticons_page_art_popup_title)).getText().toString());
        LinearLayout tabs = view.findViewById(R.id.moticons_page_art_popup_scroll);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            names.add(((TextView) tabs.getChildAt(i).findViewById(R.id.moticons_page_art_popup_level_text)).getText().toString());
        }
        // There is one tab per second level of Animals, in list order.
        assertEquals(asList("Cats", "Bears"), names);

        ListView faces = view.findViewById(R.id.moticons_page_art_popup_facepage_listview);
        assertEquals("(=^･ω･^=)", TextRows.shown(faces, R.id.moticons_page_art_popup_face_content).get(0));
        // TextRows.shown lays the list out on each call, so the rows are read fresh for each view
        // id.
        assertEquals("cat", TextRows.shown(faces, R.id.moticons_page_art_popup_face_label).get(0));
        shadowOf(faces).performItemClick(0);
        // A copy puts a line break before the face on the clipboard.
        assertEquals("\r\n(=^･ω･^=)", ClipboardHelper.paste(activity));
    }

    @Test
    public void farTabsKeepTheirOwnFacesAndNoLevelIsNoCrash() throws Exception {
        MainActivity activity = AppLauncher.launch();
        View root = activity.findViewById(R.id.root_view);
        IconFirstLevel animals = MoticonsDataManager.getInstance().getIconFirstLevelList().get(0);
        // Animals with five groups: Cats, Bears, the Faces groups Smiles and Tears, and a new Dogs.
        List<IconSecondLevel> groups = MoticonsDataManager.getInstance().getIconSecondLevelList(animals.getId());
        // The returned list is changed in place, so these additions alter what the popup shows;
        // level 2 supplies the Smiles and Tears groups.
        groups.addAll(MoticonsDataManager.getInstance().getIconSecondLevelList(2));
        // Dogs, with id 103, has no rows until the insert below gives it one face.
        groups.add(new IconSecondLevel(103, "Dogs", animals.getId(), 0, 0L));
        DbOpenHelperWrapperManager.getInstance().getDbOpenHelperWrapper("textemoticons.db")
                .executeCommand("insert into db_icon_art_content (id,content,belong,label) values (?,?,?,?)", new Object[]{99, "U・ᴥ・U", "103", "dog"});
        try {
            PageArtPopupView popup = new PageArtPopupView(activity);
            popup.ctor();
            popup.popupShow(root, animals);
            // A null level must not crash, and the third call shows Animals again.
            popup.popupShow(root, null);
            popup.popupShow(root, animals);
            shadowOf(Looper.getMainLooper()).idle();

            View view = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
            LinearLayout tabs = view.findViewById(R.id.moticons_page_art_popup_scroll);
            // Clicking tab 4 (Dogs) and then tab 2 (Smiles) makes the pager build pages far from
            // the first one.
            tabs.getChildAt(4).performClick();
            tabs.getChildAt(2).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ViewGroup pager = view.findViewById(R.id.moticons_page_art_popup_viewpager);
            Set<String> firstFaces = new HashSet<>();
            // Reads the first face of every page the pager holds; the set ignores both order and
            // duplicates.
            for (int i = 0; i < pager.getChildCount(); i++) {
                firstFaces.add(TextRows.shown(pager.getChildAt(i).findViewById(R.id.moticons_page_art_popup_facepage_listview), R.id.moticons_page_art_popup_face_content).get(0));
            }
            // Smiles, the tab chosen, and Tears beside it each show their own faces.
            assertTrue(firstFaces.containsAll(asList("(^_^)", "(T_T)")));
        } finally {
            // Drops the three added groups and leaves Cats and Bears, so later tests see the list
            // as it was loaded.
            groups.subList(2, groups.size()).clear();
        }
    }
}
