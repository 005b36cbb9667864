/*
 * Keeps one in-memory recent list, loaded lazily from the DAO on first read. A click moves the
 * model to the front of that list and writes its new count and time to the database.
 * getRecentContentList must run before clickContentModelAndUpdate, which expects the list to
 * exist.
 */
package com.prilaren.textemoticons.data.recent;

import com.prilaren.textemoticons.data.model.ContentModel;

import java.util.List;

/**
 * 最近菜单
 * 数据管理
 */
public class RecentContentManager {

    private static RecentContentManager instance = new RecentContentManager();

    public static RecentContentManager getInstance() {
        return instance;
    }

    private List<ContentModel> recentContentList;

    // 获得最近表内容数据
    public List<ContentModel> getRecentContentList() {
        if (recentContentList == null) {
            recentContentList = RecentContentDao.queryRecentContentFromDb();
        }
        return recentContentList;
    }

    // 点击了ContentModel
    public int clickContentModelAndUpdate(ContentModel contentModel) {
        contentModel.setClickTimes(contentModel.getClickTimes() + 1);
        contentModel.setRecentUseTime(System.currentTimeMillis());
        // contains and remove use ContentModel's equals, so a matching entry is dropped before
        // re-adding at index 0, leaving one copy.
        if (recentContentList.contains(contentModel)) {
            recentContentList.remove(contentModel);
        }
        recentContentList.add(0, contentModel);
        return RecentContentDao.updateRecentContent(contentModel.getId(), contentModel.getClickTimes(), contentModel.getRecentUseTime());
    }

}
