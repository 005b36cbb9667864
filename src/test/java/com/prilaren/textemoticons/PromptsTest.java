package com.prilaren.textemoticons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.dilychang.dabemoji.R;
import com.prilaren.textemoticons.floatwindow.MoticonsFloatLayout;
import com.prilaren.textemoticons.floatwindow.MoticonsFloatWindow;
import com.prilaren.textemoticons.helper.ClipboardHelper;
import com.prilaren.textemoticons.popup.LikePopupWindow;
import com.prilaren.textemoticons.popup.ShareUrlPopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The prompts over the open float window: rating and download link. */
@RunWith(RobolectricTestRunner.class)
public class PromptsTest {

    @Test
    public void likeMarksOpensStoreAndCallsBackAndShareCopiesTheLinkAndHidesTheWindow() throws Exception {
        AppLauncher.launch();
        Application app = RuntimeEnvironment.getApplication();
        View floatWindow = AppLauncher.windowViews().stream().filter(v -> v instanceof MoticonsFloatLayout).findFirst().get();
        MoticonsFloatWindow.getInstance().moticonsPopupWindow();

        LikePopupWindow like = new LikePopupWindow(app, floatWindow);
        boolean[] called = {false};
        like.setOnlikeClickListener(() -> called[0] = true);
        like.show();
        assertFalse(LikePopupWindow.hadClickFiveStars());
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.popup_like_window_like).performClick();
        assertTrue(LikePopupWindow.hadClickFiveStars());
        assertTrue(called[0]);
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());

        ShareUrlPopupWindow share = new ShareUrlPopupWindow(app);
        share.ctor();
        share.show(floatWindow);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.popup_share_url_window_share).performClick();
        assertTrue(ClipboardHelper.paste(app).contains("https://play.google.com/store/apps/details?id="));
        assertEquals("Copied! Long press to paste.", ShadowToast.getTextOfLatestToast());
        assertFalse(MoticonsFloatWindow.getInstance().isShow);
    }
}
