/*
 * Opens the DIY maker the way the DIY page's make button does, and walks it through its controls
 * in one pass. The maker is found as the latest popup window. Generate writes the default wheel
 * choices into the edit text, clear empties it, and a long press shows Paste, which inserts the
 * clipboard. Once a certificate RogueKiller rejects is installed, Save still stores the text in
 * the DAO and in DiyContentManager, closes the window and shows its toast before the press throws.
 */
package com.prilaren.textemoticons.floatwindow.page.diy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.dilychang.dabemoji.R;
import com.prilaren.textemoticons.AppLauncher;
import com.prilaren.textemoticons.data.diy.DiyContentDao;
import com.prilaren.textemoticons.data.diy.DiyContentManager;
import com.prilaren.textemoticons.floatwindow.page.PageManager;
import com.prilaren.textemoticons.helper.ClipboardHelper;
import com.prilaren.textemoticons.helper.RogueKiller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The DIY maker opened from the DIY page: wheels, Generate, clear, Paste and Save. */
@RunWith(RobolectricTestRunner.class)
public class DiyMakeWindowTest {

    @Test
    public void makerGeneratesEditsAndSavesAnEmoticon() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppLauncher.launch();
        View diyPage = PageManager.getInstance("activity").getPageInstance(PageManager.PAGE_DIY).getPageView();
        // The click shows the maker as a PopupWindow, which Robolectric records as the
        // application's latest popup.
        diyPage.findViewById(R.id.moticons_page_diy_make).performClick();
        PopupWindow window = shadowOf(app).getLatestPopupWindow();
        assertTrue(window.isShowing());
        View maker = window.getContentView();
        EditText text = maker.findViewById(R.id.moticons_page_diy_make_edit_text);

        // Nine wheels, one per child of the container, each contributing one part of the emoticon.
        assertEquals(9, ((ViewGroup) maker.findViewById(R.id.moticons_page_diy_make_container)).getChildCount());
        maker.findViewById(R.id.moticons_page_diy_make_button_generate).performClick();
        assertEquals("(\u30FD^_^\u30CE)", text.getText().toString()); // config.json's wheels at indexes 0,1,0,0,0,0,0,1,0

        maker.findViewById(R.id.moticons_page_diy_make_btn_x).performClick();
        assertEquals("", text.getText().toString());

        View paste = maker.findViewById(R.id.moticons_page_diy_make_btn_paste);
        text.performLongClick();
        // The paste button is shown only after the long press on the edit text.
        assertEquals(View.VISIBLE, paste.getVisibility());
        ClipboardHelper.copy("(^o^)", app);
        paste.performClick();
        assertEquals("(^o^)", text.getText().toString());

        // An installed app is signed; this certificate is not the one RogueKiller accepts.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{1, 2, 3})};
        RuntimeException refused = assertThrows(RuntimeException.class,
                maker.findViewById(R.id.moticons_page_diy_make_button_save)::performClick);
        // Runs work the save posted to the main looper, so the window state and toast checked
        // below are final.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("(^o^)", DiyContentDao.queryAllDiyContentModelFromDb().get(0).getContent());
        // The new text heads both the database rows and the manager's in-memory list.
        assertEquals("(^o^)", DiyContentManager.getInstance().getDiyContentModelList().get(0).getContent());
        assertFalse(window.isShowing());
        assertEquals("Saved!", ShadowToast.getTextOfLatestToast());
        // Compared by exact class, so a subclass of RuntimeException would fail here although
        // assertThrows accepted it.
        assertEquals(RuntimeException.class, refused.getClass());
        // The top stack frame belongs to RogueKiller, which shows the throw comes from its check
        // and not from Save's own code.
        assertEquals(RogueKiller.class.getName(), refused.getStackTrace()[0].getClassName());
    }
}
