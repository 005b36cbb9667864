/*
 * Opens DiyMakeWindow on a bare Activity before each test and works its rules through real touch
 * events on the wheels. Each wheel's choice is turned back into an index through ConfigManager's
 * list for that wheel. With the pair lock on, a settled wheel i is copied onto wheel 8 - i. Save
 * is pressed with texts of different lengths, and its result is read from the latest toast.
 */
package com.prilaren.textemoticons.floatwindow.page.diy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dilychang.dabemoji.R;
import com.prilaren.textemoticons.AppLauncher;
import com.prilaren.textemoticons.config.ConfigManager;
import com.prilaren.textemoticons.data.diy.DiyContentDao;
import com.prilaren.textemoticons.data.diy.DiyContentModel;
import com.prilaren.textemoticons.selfview.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Rules of the DIY maker: the pair lock's mirroring of wheels, and the lengths Save takes. */
@RunWith(RobolectricTestRunner.class)
public class DiyMakeRulesTest {

    private View maker;

    @Before
    public void openMaker() {
        // The window only needs an Activity as host, so a plain one that has been set up is
        // enough.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DiyMakeWindow window = new DiyMakeWindow(host);
        window.ctor();
        window.showWindow(host.getWindow().getDecorView());
        // Runs what showWindow posted to the main looper before the popup's content view is read.
        shadowOf(Looper.getMainLooper()).idle();
        maker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void pairLockMirrorsASettledWheelOntoWheelEightMinusIt() {
        settle(1, 1);
        // Wheel 1 starts at index 1, and one row up takes it to 2. With the lock on, wheel 7 (8 -
        // 1) gets the same index.
        assertEquals(Arrays.asList(0, 2, 0, 0, 0, 0, 0, 2, 0), indexes());
        settle(6, 2);
        // Wheel 6 goes from 0 up two rows to 2, and wheel 2 (8 - 6) follows.
        assertEquals(Arrays.asList(0, 2, 2, 0, 0, 0, 2, 2, 0), indexes());
        settle(4, 3);
        // Wheel 4 is its own pair (8 - 4 = 4), so only index 4 changes, to 3.
        assertEquals(Arrays.asList(0, 2, 2, 0, 3, 0, 2, 2, 0), indexes());

        // The click turns the lock off. Wheel 0 then goes to 3 while wheel 8 stays 0, and wheel 7
        // is dragged down one row from 2 to 1 while wheel 1 stays 2.
        maker.findViewById(R.id.moticons_page_diy_make_checkbox).performClick();
        settle(0, 3);
        settle(7, -1);
        assertEquals(Arrays.asList(3, 2, 2, 0, 3, 0, 2, 1, 0), indexes());
    }

    @Test
    public void saveTakesOneTo29CharactersAndListsTheNewestFirst() throws Exception {
        // Waits for the data load, because Save writes to the database that the load opens.
        AppLauncher.waitForData();
        String longest = new String(new char[29]).replace('\0', 'x');
        assertEquals("sorry,content is null!", save(""));
        // 30 characters is one over the limit, and the empty text before it is one under.
        assertEquals("sorry,content is too long!", save(longest + "x"));
        assertEquals("Saved!", save("a"));
        assertEquals("Saved!", save(longest));
        List<String> saved = new ArrayList<>();
        for (DiyContentModel model : DiyContentDao.queryAllDiyContentModelFromDb()) {
            saved.add(model.getContent());
        }
        // Only the two accepted texts were stored. The one saved last comes first.
        assertEquals(Arrays.asList(longest, "a"), saved);
    }

    private WheelView wheel(int i) {
        // Each of the nine children of the container holds one WheelView.
        return ((ViewGroup) maker.findViewById(R.id.moticons_page_diy_make_container)).getChildAt(i).findViewById(R.id.moticons_wheelview);
    }

    /** The index each wheel shows, read back from its text in config.json's list. */
    private List<Integer> indexes() {
        List<Integer> indexes = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            // indexOf gives -1 if the shown text is not in the list, which would fail the
            // comparison against a real index.
            indexes.add(ConfigManager.getInstance().getWheelConfigList(i).indexOf(wheel(i).getSelectedText()));
        }
        return indexes;
    }

    /** Drags wheel i up by the given number of rows (a row is a fifth of its height) and lets go. */
    private void settle(int i, int rows) {
        WheelView wheel = wheel(i);
        float y = wheel.getHeight() / 2f;
        // Example: with a height of 500 a row is 100 px, so rows = 3 drags from 250 to -50. A
        // negative count drags down.
        float to = y - rows * wheel.getHeight() / 5f;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, to, 0));
        // The down, move and up events share one downTime t. Their event times rise by 50 ms each,
        // which the drag needs to end as a release.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, to, 0));
    }

    /** Presses Save on the text; RogueKiller refuses every press after Save's own work. */
    private String save(String content) {
        ((EditText) maker.findViewById(R.id.moticons_page_diy_make_edit_text)).setText(content);
        // The toast is read only after the expected throw, because Save's own work runs before
        // RogueKiller refuses the press.
        assertThrows(RuntimeException.class, maker.findViewById(R.id.moticons_page_diy_make_button_save)::performClick);
        return ShadowToast.getTextOfLatestToast();
    }
}
