/*
 * Backs the favorites content grid: it shows a list of favorite ContentModel items, copies one on
 * tap, and on long press opens a popup to move an item to the top or delete it. The list is set
 * from outside through update, which does not refresh the view, so the owner must call
 * notifyDataSetChanged after it. Both popup actions change FavoriteContentManager and then ask
 * PageManager to rebuild the favorite and tradition pages.
 */
package com.prilaren.textemoticons.floatwindow.page.favorite;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dilychang.dabemoji.R;
import com.prilaren.googleanalysis.GaManager;
import com.prilaren.textemoticons.data.favorite.FavoriteContentManager;
import com.prilaren.textemoticons.data.model.ContentModel;
import com.prilaren.textemoticons.floatwindow.page.ContentModelClickListener;
import com.prilaren.textemoticons.floatwindow.page.PageManager;
import com.prilaren.textemoticons.floatwindow.page.window.PageSelectPopupWindow;

import java.util.List;

public class FavoriteContentAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private List<ContentModel> dataList;

    public void update(List<ContentModel> dataList) {
        // Only swaps the reference; callers such as PageFavorite notify the adapter afterwards.
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty grid, as happens when the selected level has no favorites.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.moticons_page_tradition_text_content, null);
        }
        ContentModel contentModel = dataList.get(position);
        TextView textView = (TextView) convertView.findViewById(R.id.moticons_page_tradition_text_content);
        textView.setText(contentModel.getContent());
        ImageView checkBoxLike = (ImageView) convertView.findViewById(R.id.moticons_page_tradition_checkbox_favorite);
        // The cell layout is shared with the tradition page, so its favorite toggle is hidden
        // here.
        checkBoxLike.setVisibility(View.GONE);
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ContentModelClickListener.onContentModelClick(view.getContext(), dataList.get(position));
        GaManager.sendEvent("favorite_copy");
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, final View view, final int position, long id) {
        // Both listeners capture position at the moment of the long press and look the item up
        // when the popup button is tapped.
        PageSelectPopupWindow pageSelectPopupWindow = new PageSelectPopupWindow(view.getContext(), new PageSelectPopupWindow.OnTopClickListener() {
            @Override
            public void onClick() {
                FavoriteContentManager.getInstance().markTop(dataList.get(position));
                PageManager.updatePage(PageManager.PAGE_FAVORITE);
                // The tradition page is rebuilt too, so it reflects the changed favorite data.
                PageManager.updatePage(PageManager.PAGE_TRADITION);
            }
        }, new PageSelectPopupWindow.OnDeleteClickListener() {
            @Override
            public void onClick() {
                FavoriteContentManager.getInstance().deleteFavoriteContent(dataList.get(position));
                PageManager.updatePage(PageManager.PAGE_FAVORITE);
                PageManager.updatePage(PageManager.PAGE_TRADITION);
            }
        });
        pageSelectPopupWindow.show(view);
        // Returning true consumes the long press, so the normal click handler does not also copy
        // the item.
        return true;
    }
}
