/*
 * Reads and writes the recent-use data of content rows through the wrapper registered under
 * MoticonsDbOpenHelper.DBNAME, so that name must be registered before either method runs.
 */
package com.prilaren.textemoticons.data.recent;

import android.content.ContentValues;

import com.prilaren.textemoticons.data.model.ContentModel;
import com.prilaren.textemoticons.dbwrapper.DbOpenHelperWrapperManager;
import com.prilaren.textemoticons.dbwrapper.QueryParams;
import com.prilaren.textemoticons.helper.MoticonsDbOpenHelper;

import java.util.List;

/**
 * 最近使用内容
 * 数据库访问类
 */
public class RecentContentDao {
    /**
     * Caps how many rows the recent query returns.
     */
    private static final int RECENT_MAX_NUM = 50;

    // 从数据库查询最近
    public static List<ContentModel> queryRecentContentFromDb() {
        QueryParams queryParams = new QueryParams("`db_content_model`");
        // Only rows clicked at least once count as recent, and the latest use comes first.
        queryParams.setSelection("`clickTimes`>0");
        queryParams.setOrderBy("`recentUseTime` desc");
        // Offset 0 and count 50, so at most the 50 most recently used rows.
        queryParams.setLimit("0," + RECENT_MAX_NUM);

        return DbOpenHelperWrapperManager.getInstance().getDbOpenHelperWrapper(MoticonsDbOpenHelper.DBNAME)
                .executeQuery(queryParams, ContentModel.builder);
    }

    // 更新
    public static int updateRecentContent(int contentModelId, int clickTimes, long recentUseTime) {
        ContentValues cv = new ContentValues();
        cv.put("`clickTimes`", clickTimes);
        cv.put("`recentUseTime`", recentUseTime);

        String whereClause = "`id`=?";
        String[] whereArgs = new String[]{String.valueOf(contentModelId)};
        // Gives the affected row count: 1 for an existing id, 0 if no row has it, or -1 if the
        // wrapper caught an exception.
        return DbOpenHelperWrapperManager.getInstance().getDbOpenHelperWrapper(MoticonsDbOpenHelper.DBNAME)
                .update("`db_content_model`", cv, whereClause, whereArgs);
    }
}
