/*
 * Feeds a list of SecondLevel rows to a list view, one text row per level, with the row whose id
 * equals currentLevelId drawn in the darker colour. update only stores the list and id and does
 * not call notifyDataSetChanged, so the rows change only when the owner notifies the view.
 */
package com.prilaren.textemoticons.floatwindow.page.favorite;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dilychang.dabemoji.R;
import com.prilaren.textemoticons.data.model.SecondLevel;

import java.util.List;

/**
 * Adapter for the levels that hold favourites, with the current level highlighted. Clicks are
 * handled by PageFavorite.
 */
public class FavoriteLevelAdapter extends BaseAdapter {

    private List<SecondLevel> dataList;
    private int currentLevelId;

    /**
     * The list is kept by reference, not copied; a null list gives a count of 0.
     */
    public void update(List<SecondLevel> dataList, int currentLevelId) {
        this.dataList = dataList;
        this.currentLevelId = currentLevelId;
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
        // Rows are inflated with no parent and reused through convertView, so only the colour and
        // text are reset below.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.moticons_page_tradition_second_level, null);
        }
        SecondLevel secondLevel = dataList.get(position);
        // Both colours are set, so a recycled row cannot keep a stale highlight; they match
        // PageTraditionAdapter's.
        if (secondLevel.getId() != currentLevelId) {
            convertView.setBackgroundColor(Color.parseColor("#333441"));
        } else {
            convertView.setBackgroundColor(Color.parseColor("#2b2c39"));
        }
        TextView textLevel = (TextView) convertView.findViewById(R.id.moticons_text_level);
        textLevel.setText(secondLevel.getName());
        return convertView;
    }
}
