/*
 * Checks SettingActivity's hide-after-copy switch. The first click turns it off, which a new
 * SettingActivity shows, and with the switch off a copy through ContentModelClickListener leaves
 * the float window showing. The second click turns it back on, and the copy then hides the window.
 * The feedback entry starts FeedbackActivity.
 */
package com.prilaren.textemoticons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import com.dilychang.dabemoji.R;
import com.prilaren.textemoticons.data.model.ContentModel;
import com.prilaren.textemoticons.floatwindow.MoticonsFloatWindow;
import com.prilaren.textemoticons.floatwindow.page.ContentModelClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Settings: the hide-after-copy switch and the way to feedback. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void hideAfterCopySwitchPersistsAndTheCopyHandlerFollowsIt() throws Exception {
        MainActivity main = AppLauncher.launch();
        MoticonsFloatWindow window = MoticonsFloatWindow.getInstance();
        // The copy listener is later called with a null view, so the test expects it not to use
        // its view argument.
        View.OnClickListener copy = new ContentModelClickListener(new ContentModel(1, "(^_^)", "smile", "1001", 0, 0, 0, 0), main);
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View hideAfterCopy = screen.findViewById(R.id.moticons_activity_setting_hide_after_copy);

        hideAfterCopy.performClick();
        ImageView reopened = Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.moticons_activity_setting_hide_after_copy);
        assertEquals(R.drawable.switch_off, shadowOf(reopened.getDrawable()).getCreatedFromResId());
        // The float window is shown first so the effect of each copy can be read from isShow.
        window.moticonsPopupWindow();
        copy.onClick(null);
        assertTrue(window.isShow);

        // The same screen toggles the setting back on, and the next copy is expected to hide the
        // window.
        hideAfterCopy.performClick();
        copy.onClick(null);
        assertFalse(window.isShow);

        screen.findViewById(R.id.moticons_activity_setting_feedback).performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
