/*
 * Feeds one page of the popup with art faces, each showing its content and label, and handles taps
 * on them. A tap may close the art popup and the floating window, then copies the face to the
 * clipboard, shows a toast, asks the recent page to refresh and sends an analytics event.
 */
package com.prilaren.textemoticons.floatwindow.page.art;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.dilychang.dabemoji.R;
import com.prilaren.googleanalysis.GaManager;
import com.prilaren.textemoticons.data.model.icon.IconArtContent;
import com.prilaren.textemoticons.floatwindow.event.MoticonsEventDispatcher;
import com.prilaren.textemoticons.floatwindow.page.PageManager;
import com.prilaren.textemoticons.helper.ClipboardHelper;
import com.prilaren.textemoticons.helper.SharedPreferenceUtil;
import com.prilaren.textemoticons.selfview.CircleRectView;

import java.util.List;

/**
 * 表情下拉弹窗表情列表适配器
 */
public class PageArtPopupViewListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    private static final String message = "Copied! Long press to paste.";
    private List<IconArtContent> iconArtContentList;

    public PageArtPopupViewListAdapter() {
    }

    public void update(List<IconArtContent> iconArtContentList) {
        // Stores the given list itself and notifies the attached list so it redraws; a null list
        // shows no rows.
        this.iconArtContentList = iconArtContentList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return iconArtContentList == null ? 0 : iconArtContentList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The background colour is set only when a row view is first inflated; recycled rows keep
        // it and only their text is rebound.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.moticons_page_art_popup_face, null);
            CircleRectView inside = (CircleRectView) view.findViewById(R.id.moticons_page_art_popup_face_inside);
            inside.init(Color.parseColor("#e2f5ff"));
        }
        TextView artContent = (TextView) view.findViewById(R.id.moticons_page_art_popup_face_content);
        artContent.setText(iconArtContentList.get(i).getContent());
        TextView faceLabel = (TextView) view.findViewById(R.id.moticons_page_art_popup_face_label);
        faceLabel.setText(iconArtContentList.get(i).getLabel());
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (isHideAfterCopy()) {
            // When hiding after copy, the art popup is asked to hide before the float-window hide
            // is dispatched.
            PageManager.hidePopupArtView();
            MoticonsEventDispatcher.getInstance().dispatchFloatWindowHideEvent();
        }
        // The copied text starts with a line break, so pasted art begins on its own line.
        ClipboardHelper.copy("\r\n" + iconArtContentList.get(position).getContent(), view.getContext().getApplicationContext());
        Toast.makeText(view.getContext().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        PageManager.updatePage(PageManager.PAGE_RECENT);
        GaManager.sendEvent("text art click");
    }

    public static boolean isHideAfterCopy() {
        // Defaults to true, so copying hides the windows unless the switch was saved as off.
        return SharedPreferenceUtil.getInstance().getSharedContentForBoolean(SharedPreferenceUtil.MoticonsSwitchHideAfterCopy, true);
    }
}
