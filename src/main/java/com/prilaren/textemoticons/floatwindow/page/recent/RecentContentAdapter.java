/*
 * Shows each recent ContentModel's text in one grid cell and, as the grid's item click listener,
 * passes the tapped model with the cell's context to
 * ContentModelClickListener.onContentModelClick. update swaps the list reference without notifying
 * the grid.
 */
package com.prilaren.textemoticons.floatwindow.page.recent;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dilychang.dabemoji.R;
import com.prilaren.textemoticons.data.model.ContentModel;
import com.prilaren.textemoticons.floatwindow.page.ContentModelClickListener;

import java.util.List;

/**
 * Adapter for the recently used items; tapping copies an item. dataList can be null, which shows
 * an empty grid.
 */
public class RecentContentAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    private List<ContentModel> dataList;

    public void update(List<ContentModel> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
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
        // A new cell is inflated only when the grid has none to reuse; its text is set every time,
        // so a reused cell shows the current item.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.moticons_page_diy_text_content, null);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.moticons_page_recent_text_content);
        textView.setText(dataList.get(position).getContent());
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes dataList directly, since getItem and getItemId only return null and 0.
        ContentModelClickListener.onContentModelClick(view.getContext(), dataList.get(position));
    }
}
