/*
 * Keeps the in-memory favorite list in step with the database and DataCache.
 * getFavoriteContentList loads the list once through FavoriteContentDao, and it must run before
 * the other public methods, because they use the field directly. Each mark draws the next value
 * from counters kept in shared preferences. Newer marks therefore carry larger flags, which
 * matches both the descending query order and the insertion at index 0 here.
 */
package com.prilaren.textemoticons.data.favorite;

import com.prilaren.textemoticons.data.all.DataCache;
import com.prilaren.textemoticons.data.model.ContentModel;
import com.prilaren.textemoticons.helper.SharedPreferenceUtil;

import java.util.List;

/** 收藏内容数据管理类, 分发与SQLite中<code>`db_content_model`</code>表相关的操作 */
public class FavoriteContentManager {

    private static FavoriteContentManager instance = new FavoriteContentManager();

    public static FavoriteContentManager getInstance() {
        return instance;
    }

    /**
     * Null until the first getFavoriteContentList call. After that it is reused and never queried
     * again.
     */
    private List<ContentModel> favoriteContentList;

    public List<ContentModel> getFavoriteContentList() {
        if (favoriteContentList == null) {
            favoriteContentList = FavoriteContentDao.queryFavoriteContentFromDb();
        }
        return favoriteContentList;
    }

    /** 删除收藏内容. 1. 将收藏内容置为未被收藏; 2. 将收藏内容对应的控件属性置为未被收藏 */
    public int deleteFavoriteContent (ContentModel contentModel) {
        int results = 0;
        // contains matches by id through ContentModel.equals. An item that is not in the list
        // leaves the database untouched, and 0 is returned.
        if (favoriteContentList.contains(contentModel)) {
            contentModel.setFavorite(0);
            favoriteContentList.remove(contentModel);
            DataCache.getInstance().markUnFavoriteContent(contentModel);
            results = FavoriteContentDao.updateFavoriteContent(contentModel.getId(), contentModel.getFavorite());
        }
        return results;
    }

    /**
     * 标记收藏的内容(收藏后标记). 1. 为收藏内容设置收藏标记; 2. 更新数据库
     *
     * @return 更新的个数
     */
    public int markFavoriteContent (ContentModel contentModel) {
        // Both counters advance on every call, even when the item is already favorited. The item
        // is then moved, not duplicated, to the front.
        contentModel.setFavorite(getAndIncreaseFavoriteFlag());
        contentModel.setTop(getAndIncreaseTopFlag());
        if (favoriteContentList.contains(contentModel)) {
            favoriteContentList.remove(contentModel);
        }
        favoriteContentList.add(0, contentModel);
        return FavoriteContentDao.updateFavoriteContent(contentModel.getId(), contentModel.getFavorite());
    }

    public int markTop (ContentModel contentModel) {
        contentModel.setTop(getAndIncreaseTopFlag());
        if (favoriteContentList.contains(contentModel)) {
            favoriteContentList.remove(contentModel);
        }
        favoriteContentList.add(0, contentModel);
        return FavoriteContentDao.updateFavoriteTop(contentModel.getId(), contentModel.getTop());
    }

    /**
     * Reads the stored counter, using 1 when none is stored, then saves it plus one. On first use
     * the call returns 1 and saves 2; the next call returns 2.
     */
    private int getAndIncreaseFavoriteFlag() {
        int favorite = SharedPreferenceUtil.getInstance().getSharedContentForInteger(SharedPreferenceUtil.MoticonsContentFavorite, 1);
        SharedPreferenceUtil.getInstance().setShareContent(SharedPreferenceUtil.MoticonsContentFavorite, favorite + 1);
        return favorite;
    }

    private int getAndIncreaseTopFlag() {
        int top = SharedPreferenceUtil.getInstance().getSharedContentForInteger(SharedPreferenceUtil.MoticonsContentTop, 1);
        SharedPreferenceUtil.getInstance().setShareContent(SharedPreferenceUtil.MoticonsContentTop, top + 1);
        return top;
    }
}
