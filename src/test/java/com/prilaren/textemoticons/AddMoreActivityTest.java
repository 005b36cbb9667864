/*
 * Drives AddMoreActivity against packages installed into the shadow package manager. The list
 * shows only non-system apps, and each row is marked selected when WhiteListManager already holds
 * that app. A tap flips a row's mark. Back finishes the screen and leaves the white list
 * unchanged, while OK finishes it and stores the tapped marks, which a fresh init of the singleton
 * then reads back. The helpers find rows by their label text, tap them through the list's item
 * click path, and read which drawable resource a row's mark was created from.
 */
package com.prilaren.textemoticons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dilychang.dabemoji.R;
import com.prilaren.textemoticons.whitelist.WhiteListManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** Choosing the white-listed apps: marks, taps, OK and Back. */
@RunWith(RobolectricTestRunner.class)
public class AddMoreActivityTest {

    /** Installs a package; the config white-lists com.whatsapp. */
    static void install(String packageName, int flags) {
        // The ApplicationInfo carries the same package name, and its flags decide whether the app
        // is a system app; FLAG_SYSTEM keeps com.android.tool out of the list below.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = flags;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void listsNonSystemAppsAndSavesTheTappedMarksOnlyOnOk() {
        install("com.whatsapp", 0);
        install("com.example.notes", 0);
        install("com.android.tool", ApplicationInfo.FLAG_SYSTEM);
        // One singleton is used across both screens, so the later checks see what each screen left
        // in it.
        WhiteListManager whiteList = WhiteListManager.getInstance();

        // setup() takes the activity through create, start and resume until it is visible, so the
        // list can lay out its rows before they are read.
        AddMoreActivity screen = Robolectric.buildActivity(AddMoreActivity.class).setup().get();
        Map<String, View> rows = rows(screen);
        assertFalse(rows.containsKey("com.android.tool"));
        assertEquals(R.drawable.chb_selected, mark(rows.get("com.whatsapp")));
        assertEquals(R.drawable.chb_default, mark(rows.get("com.example.notes")));
        tap(screen, rows.get("com.whatsapp"));
        tap(screen, rows.get("com.example.notes"));
        // Each tap inverts a mark: com.whatsapp goes from selected to default, and
        // com.example.notes from default to selected.
        assertEquals(R.drawable.chb_default, mark(rows.get("com.whatsapp")));
        assertEquals(R.drawable.chb_selected, mark(rows.get("com.example.notes")));
        // Back is pressed after the taps, and the checks after it expect the white list as before:
        // com.whatsapp still in, com.example.notes still out.
        screen.findViewById(R.id.moticons_btn_back).performClick();
        assertTrue(screen.isFinishing());
        assertTrue(whiteList.isWhiteApp("com.whatsapp"));
        assertFalse(whiteList.isWhiteApp("com.example.notes"));

        // The second screen starts from the unchanged list, so the same two taps again turn
        // com.whatsapp off and com.example.notes on.
        screen = Robolectric.buildActivity(AddMoreActivity.class).setup().get();
        rows = rows(screen);
        tap(screen, rows.get("com.whatsapp"));
        tap(screen, rows.get("com.example.notes"));
        screen.findViewById(R.id.moticons_activity_add_more_ok).performClick();
        assertTrue(screen.isFinishing());
        // init is called before the checks, so they see what the OK path saved and not only the
        // in-memory state.
        whiteList.init(RuntimeEnvironment.getApplication());
        assertFalse(whiteList.isWhiteApp("com.whatsapp"));
        assertTrue(whiteList.isWhiteApp("com.example.notes"));
    }

    private static Map<String, View> rows(AddMoreActivity screen) {
        // Idling the main looper lets posted list work finish before the children are counted.
        // Only rows that are laid out are child views, so a row off screen would be missing from
        // the map.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = screen.findViewById(R.id.moticons_activity_add_more_listview);
        Map<String, View> rows = new HashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Rows are keyed by their text, and the lookups above expect that text to be the
            // package name.
            rows.put(((TextView) row.findViewById(R.id.moticons_app_content_view_text)).getText().toString(), row);
        }
        return rows;
    }

    private static void tap(AddMoreActivity screen, View row) {
        ListView list = screen.findViewById(R.id.moticons_activity_add_more_listview);
        // performItemClick goes through the list's item click listener with the row's adapter
        // position, as a real tap would; the id passed is 0.
        list.performItemClick(row, list.getPositionForView(row), 0);
    }

    private static int mark(View row) {
        // getCreatedFromResId gives the drawable resource the ImageView was set from, so marks
        // compare as resource ids such as R.drawable.chb_selected.
        return shadowOf(((ImageView) row.findViewById(R.id.moticons_app_content_view_select)).getDrawable()).getCreatedFromResId();
    }
}
