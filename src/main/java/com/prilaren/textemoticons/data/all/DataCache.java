/*
 * In-memory copy of the category tree. init builds the first-level list, the map from first-level
 * id to second levels, and an empty map for content lists. Content lists are then filled lazily,
 * one second-level id at a time, on first request. Before init the fields are null, so the getters
 * return null or throw. The second level with id 2011 under 2000 is held back while
 * SharePopupWindow.hadSharedOnce() is false, and reward puts it back into the visible list.
 */
package com.prilaren.textemoticons.data.all;

import com.prilaren.textemoticons.data.model.ContentModel;
import com.prilaren.textemoticons.data.model.FirstLevel;
import com.prilaren.textemoticons.data.model.SecondLevel;
import com.prilaren.textemoticons.popup.SharePopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataCache {

    /**
     * Id shared by the synthetic Mine first level and the key of its second-level group.
     */
    private static final int MineLevelId=0;

    private static DataCache instance=new DataCache();

    public static DataCache getInstance(){
        return instance;
    }

    private List<FirstLevel> firstLevelList;
    private Map<Integer,List<SecondLevel>> secondLevelMap;
    private Map<Integer,List<ContentModel>> contentModelAndLevelMap;//主键为第二层次分类id

    private static final int rewardFirstLevelId=2000;
    private static final int rewardSecondLevelId=2011;
    /**
     * Stays null when the user had already shared at init time or when no such row exists.
     */
    private SecondLevel rewardLevel;

    public void init(){
        initFirstLevel();
        initSecondLevel();
        initContentModel();
    }

    public List<FirstLevel> getFirstLevelList(){
        return firstLevelList;
    }

    public List<SecondLevel> getSecondLevelForParent(int parentId){
        return secondLevelMap.get(parentId);
    }

    public void reward(){
        // Requires group 2000 to exist and hold at least 10 entries, else it throws
        // NullPointerException or IndexOutOfBoundsException. Each call inserts another copy at
        // position 10.
        secondLevelMap.get(rewardFirstLevelId).add(10,rewardLevel);
    }

    public List<ContentModel> getContentModelListForParent(int parentId){
        // An empty query result is cached too, so a missing id costs one query only.
        if(contentModelAndLevelMap.containsKey(parentId)){
            return contentModelAndLevelMap.get(parentId);
        }else{
            contentModelAndLevelMap.put(parentId,ContentModelDao.queryContentModelBySecondLevelId(parentId));
            return contentModelAndLevelMap.get(parentId);
        }
    }

    public void markUnFavoriteContent(ContentModel contentModel){
    	// belong must parse as an int, or NumberFormatException is thrown. The match relies on
    	// indexOf, which uses ContentModel's equals. If no cached entry matches, index is -1 and
    	// the get throws.
    	int parent = Integer.parseInt(contentModel.getBelong());
    	int index = getContentModelListForParent(parent).indexOf(contentModel);
    	contentModelAndLevelMap.get(parent).get(index).setFavorite(contentModel.getFavorite());
    }

    private void initFirstLevel(){
        // The null guard makes repeated init calls keep the existing list.
        if(firstLevelList==null){
            firstLevelList=FirstLevelDao.queryFirstLevel();
            // Mine is always prepended at index 0 with id 0, ahead of the database rows.
            firstLevelList.add(0,new FirstLevel(MineLevelId,"Mine",0,0L));
        }
    }

    private void initSecondLevel(){
        if(secondLevelMap==null){
            secondLevelMap=new HashMap<>();
            List<SecondLevel> secondLevelList=SecondLevelDao.querySecondLevel();
            //把第二层次分类拆分成和第一层次的对应关系
            for (SecondLevel secondLevel:secondLevelList){
                int firstLevelId=secondLevel.getParent();
                // Read once during init, so a later share only takes effect through reward().
                if(!SharePopupWindow.hadSharedOnce()) {
                    if (firstLevelId == rewardFirstLevelId
                            && secondLevel.getId() == rewardSecondLevelId) {
                        rewardLevel = secondLevel;
                        continue;
                    }
                }
                // Groups are created on demand, and the database order within each parent is kept.
                if(!secondLevelMap.containsKey(firstLevelId)){
                    secondLevelMap.put(firstLevelId,new ArrayList<SecondLevel>());
                }
                secondLevelMap.get(firstLevelId).add(secondLevel);
            }
            //Mine分类
            initMineLevel();
        }
    }

    //初始化我的分类
    private void initMineLevel(){
        // A group already exists here only if the database holds second levels whose parent is 0.
        if(!secondLevelMap.containsKey(MineLevelId)){
            secondLevelMap.put(MineLevelId,new ArrayList<SecondLevel>());
        }
        //第一项是recent
        SecondLevel recentLevel=new SecondLevel(1,
                "Recent",MineLevelId,0,0L);
        // Recent, with id 1, and Favorite, with id 2, are appended after any database rows in the
        // Mine group. With no such rows they sit at positions 0 and 1.
        secondLevelMap.get(MineLevelId).add(recentLevel);
        //第二项是favorite
        SecondLevel favoriteLevel=new SecondLevel(2,
                "Favorite",MineLevelId,0,0L);
        secondLevelMap.get(MineLevelId).add(favoriteLevel);
    }

    private void initContentModel(){
        // Only creates the empty map, and content is loaded by getContentModelListForParent.
        if(contentModelAndLevelMap==null){
            contentModelAndLevelMap=new HashMap<>();
        }
    }
}
