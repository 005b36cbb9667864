/*
 * Holds icon category data in memory as one shared instance: first-level entries as a list,
 * second-level entries grouped by parent id, and art content filled per second-level id on demand.
 * init must run before the second-level and art getters, since their maps stay null until then.
 * Each init step loads only while its field is still null, so calling init again does not reload.
 */
package com.prilaren.textemoticons.data.all.icon;

import com.prilaren.textemoticons.data.model.icon.IconArtContent;
import com.prilaren.textemoticons.data.model.icon.IconFirstLevel;
import com.prilaren.textemoticons.data.model.icon.IconSecondLevel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IconDataCache {

    private static IconDataCache instance = new IconDataCache();

    private Map<Integer, List<IconSecondLevel>> iconSecondLevelMap;

    private Map<Integer, List<IconArtContent>> iconArtContentMap;

    private List<IconFirstLevel> iconFirstLevelList;


    public static IconDataCache getInstance() {
        return instance;
    }

    public void init() {
        initIconFirstLevel();
        initIconSecondLevel();
        initIconArtContent();
    }

    public List<IconFirstLevel> getIconFirstLevelList() {
        return iconFirstLevelList;
    }


    /**
     * Returns null for a first-level id that has no second-level entries.
     */
    public List<IconSecondLevel> getIconSecondLevelList(int iconFirstLevelId) {
        return iconSecondLevelMap.get(iconFirstLevelId);
    }

    // Art content is loaded from the database on first request and cached per second level id
    public List<IconArtContent> getIconArtContent(int iconSecondLevelId) {
        // containsKey means each second-level id is queried once; later calls hand back the same
        // list object, even if the query returned null.
        if (!iconArtContentMap.containsKey(iconSecondLevelId)) {
            iconArtContentMap.put(iconSecondLevelId, IconArtContentDao.queryIconArtContentBySecondLevelId(iconSecondLevelId));
        }
        return iconArtContentMap.get(iconSecondLevelId);
    }

    private void initIconFirstLevel() {
        if (iconFirstLevelList == null) {
            iconFirstLevelList = IconFirstLevelDao.queryIconFirstLevel();
        }
    }

    private void initIconSecondLevel() {
        if (iconSecondLevelMap == null) {
            iconSecondLevelMap = new HashMap<>();
            List<IconSecondLevel> iconSecondLevelList = IconSecondLevelDao.queryIconSecondLevel();
            for (IconSecondLevel iconSecondLevel : iconSecondLevelList) {
                // Groups by parent: rows with parents 1, 1, 2 give 1 -> two items and 2 -> one
                // item, each list in query order.
                int iconFirstLevelId = iconSecondLevel.getParent();
                if (!iconSecondLevelMap.containsKey(iconFirstLevelId)) {
                    iconSecondLevelMap.put(iconFirstLevelId, new ArrayList<IconSecondLevel>());
                }

                iconSecondLevelMap.get(iconFirstLevelId).add(iconSecondLevel);
            }
        }
    }

    private void initIconArtContent() {
        // Only creates the empty map; getIconArtContent fills it.
        if (iconArtContentMap == null) {
            iconArtContentMap = new HashMap<>();
        }
    }

}
