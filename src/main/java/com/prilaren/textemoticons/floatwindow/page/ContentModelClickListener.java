/*
 * Handles a tap on a text item: it may hide the floating window, then copies the item's text to
 * the clipboard, shows a short toast, records the item as recently used and asks the recent page
 * to refresh. The static method does the work so it can be called without a view, and a listener
 * instance only supplies the model and context captured at construction.
 */
package com.prilaren.textemoticons.floatwindow.page;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.prilaren.textemoticons.data.model.ContentModel;
import com.prilaren.textemoticons.data.recent.RecentContentManager;
import com.prilaren.textemoticons.floatwindow.event.MoticonsEventDispatcher;
import com.prilaren.textemoticons.helper.ClipboardHelper;
import com.prilaren.textemoticons.helper.SharedPreferenceUtil;

public class ContentModelClickListener implements View.OnClickListener {

    private static final String message = "Copied! Long press to paste.";
    private ContentModel contentModel;
    private Context context;

    public ContentModelClickListener(ContentModel contentModel, Context context) {
        this.contentModel = contentModel;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        onContentModelClick(context, contentModel);
    }

    /**
     * 响应文本点击
     *
     * @param context
     * @param contentModel
     */
    public static void onContentModelClick(Context context, ContentModel contentModel) {
        if (isHideAfterCopy()) {
            MoticonsEventDispatcher.getInstance().dispatchFloatWindowHideEvent();
        }
        ClipboardHelper.copy(contentModel.getContent(), context);
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        RecentContentManager.getInstance().clickContentModelAndUpdate(contentModel);
        PageManager.updatePage(PageManager.PAGE_RECENT);
    }

    public static boolean isHideAfterCopy() {
        // The second argument is the default used when the switch was never saved, so hiding after
        // copy is on by default.
        return SharedPreferenceUtil.getInstance().getSharedContentForBoolean(SharedPreferenceUtil.MoticonsSwitchHideAfterCopy, true);
    }
}
