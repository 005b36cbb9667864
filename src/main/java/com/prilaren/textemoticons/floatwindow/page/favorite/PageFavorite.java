/*
 * Shows the user's favorites in two grids: a left grid of the levels that own favorites and a
 * right grid of the favorites in the chosen level. On each update the favorites from
 * FavoriteContentManager are grouped by the level id their belong string holds, and the level
 * objects come from MoticonsDataManager. currentLevelId is kept across updates when that level
 * still has favorites, else it moves to another level with favorites. ctor must run before update
 * or scroll, since they use the grids and adapters it creates.
 */
package com.prilaren.textemoticons.floatwindow.page.favorite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dilychang.dabemoji.R;
import com.prilaren.textemoticons.data.MoticonsDataManager;
import com.prilaren.textemoticons.data.favorite.FavoriteContentManager;
import com.prilaren.textemoticons.data.model.ContentModel;
import com.prilaren.textemoticons.data.model.SecondLevel;
import com.prilaren.textemoticons.floatwindow.page.PageAbstract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PageFavorite extends PageAbstract {

    private View pageView;
    private Context context;
    private GridView listViewLeft;
    private GridView listViewRight;
    private FavoriteLevelAdapter adapterLevel;
    private FavoriteContentAdapter adapterContent;
    /**
     * Level id to its favorites, rebuilt from scratch on each update.
     */
    private Map<Integer, List<ContentModel>> favoriteContentMap;
    /**
     * Levels in the order their first favorite appears; a tap position in the left grid indexes
     * into this list.
     */
    private List<SecondLevel> secondLevelList;
    /**
     * -1 before any level has been picked; it stays -1 while there are no favorites.
     */
    private int currentLevelId = -1;

    public PageFavorite(Context context) {
        this.context = context;
    }

    @Override
    public View getPageView() {
        return pageView;
    }

    @Override
    public void ctor() {
        pageView = LayoutInflater.from(context).inflate(R.layout.moticons_page_favorite, null);
        listViewLeft = (GridView) pageView.findViewById(R.id.moticons_page_favorite_listview_left);
        listViewRight = (GridView) pageView.findViewById(R.id.moticons_page_favorite_listview_right);
        adapterLevel = new FavoriteLevelAdapter();
        listViewLeft.setAdapter(adapterLevel);
        adapterContent = new FavoriteContentAdapter();
        listViewRight.setAdapter(adapterContent);
        initEventListener();
    }

    @Override
    public void update() {
        buildFavoriteContentMap();
        // The fallback level is the first key of a HashMap, whose iteration order is unspecified,
        // so it need not be the first level in the left grid. If the map is empty the old id stays
        // and the right grid gets null, showing nothing.
        if (!favoriteContentMap.keySet().contains(currentLevelId) && favoriteContentMap.keySet().size() > 0) {
            currentLevelId = favoriteContentMap.keySet().iterator().next();
        }

        // The level grid is updated first so it can draw currentLevelId as selected.
        updateLevelListView();
        updateContentListView(currentLevelId);
    }

    @Override
    public void scroll() {
        // Scrolls the right grid by 1 pixel over 10 milliseconds.
        listViewRight.smoothScrollBy(1, 10);
    }

    private void initEventListener() {
        listViewLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                currentLevelId = secondLevelList.get(position).getId();
                // The content grid is refreshed for the new level, then the level grid so its
                // selection redraws.
                updateContentListView(currentLevelId);
                updateLevelListView();
            }
        });
        listViewRight.setOnItemClickListener(adapterContent);
        listViewRight.setOnItemLongClickListener(adapterContent);
    }

    private void updateLevelListView() {
        adapterLevel.update(secondLevelList, currentLevelId);
        adapterLevel.notifyDataSetChanged();
        // invalidateViews redraws the visible rows as well, not just the data-set notification.
        listViewLeft.invalidateViews();
    }

    private void updateContentListView(int levelId) {
        adapterContent.update(favoriteContentMap.get(levelId));
        adapterContent.notifyDataSetChanged();
        listViewRight.invalidateViews();
    }

    private void buildFavoriteContentMap() {
        favoriteContentMap = new HashMap<>();
        secondLevelList = new ArrayList<>();
        List<ContentModel> favoriteContentList = FavoriteContentManager.getInstance().getFavoriteContentList();
        for (ContentModel contentModel : favoriteContentList) {
            // belong must be a numeric string; a non-numeric value makes parseInt throw and stops
            // the whole rebuild.
            int parent = Integer.parseInt(contentModel.getBelong());
            SecondLevel secondLevel = MoticonsDataManager.getInstance().getSecondLevelForId(parent);
            // contains keeps each level once, as judged by SecondLevel equality.
            if (!secondLevelList.contains(secondLevel)) secondLevelList.add(secondLevel);
            if (!favoriteContentMap.containsKey(parent)) favoriteContentMap.put(parent, new ArrayList<>());
            // For favorites with belong "3", "3" and "7" the map becomes {3: [first, second], 7:
            // [third]} and secondLevelList holds the levels for 3 and 7 in that order.
            favoriteContentMap.get(parent).add(contentModel);
        }
    }
}
