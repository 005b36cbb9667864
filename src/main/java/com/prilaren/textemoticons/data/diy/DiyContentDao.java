/*
 * Stores user-made content in one table, offering a single-row insert, delete by id, a pin update
 * and a full query. Every call goes through the wrapper registered for the moticons database. The
 * top column drives display order: pinned rows carry a positive value and sort first, and rows
 * with equal top follow by descending id.
 */
package com.prilaren.textemoticons.data.diy;

import android.content.ContentValues;

import com.prilaren.textemoticons.dbwrapper.DbOpenHelperWrapperManager;
import com.prilaren.textemoticons.dbwrapper.QueryParams;
import com.prilaren.textemoticons.helper.MoticonsDbOpenHelper;

import java.util.List;

public class DiyContentDao {
    private static final String table_name = "`db_diy_content_dao`";
    /**
     * No column list is given, so the five parameters must follow the table's column order: id,
     * content, clickTimes, recentUseTime, top. A plain INSERT gives a primary key violation on a
     * repeated id instead of skipping it.
     */
    private static final String insertTable_DiyContentModel = "INSERT INTO " + table_name + " VALUES(?,?,?,?,?);";
    public static String createTable_DiyContentModel =
            "CREATE TABLE IF NOT EXISTS " + table_name + "(`id` int NOT NULL,`content` varchar(70) NOT NULL,`clickTimes` int default 0,`recentUseTime` int default 0,`top` int default 0,primary key (`id`))";

    //查询全部
    public static List<DiyContentModel> queryAllDiyContentModelFromDb() {
        QueryParams queryParams = new QueryParams(table_name);
        // Rows (id 3, top 0), (id 5, top 0) and (id 2, top 4) come back as 2, 5, 3.
        queryParams.setOrderBy("`top` desc, `id` desc");
        return DbOpenHelperWrapperManager.getInstance().getDbOpenHelperWrapper(MoticonsDbOpenHelper.DBNAME).executeQuery(queryParams, DiyContentModel.builder);
    }

    //删除
    public static int deleteDiyContentModel(int id) {
        String selection = "`id`=?";
        String[] selectionArgs = {String.valueOf(id)};
        return DbOpenHelperWrapperManager.getInstance().getDbOpenHelperWrapper(MoticonsDbOpenHelper.DBNAME).delete(table_name, selection, selectionArgs);
    }

    //标记置顶
    public static int updateDiyContentModelTop(int id, int top) {
        ContentValues cv = new ContentValues();
        // Only top changes; clickTimes and recentUseTime keep their stored values.
        cv.put("`top`", top);
        String whereClause = "`id`=?";
        String[] whereArgs = { String.valueOf(id)};
        return DbOpenHelperWrapperManager.getInstance().getDbOpenHelperWrapper(MoticonsDbOpenHelper.DBNAME).update(table_name, cv, whereClause, whereArgs);
    }

    public static void insertDiyContentModel(DiyContentModel dcm) {
        Object[] params = {dcm.getId(), dcm.getContent(), dcm.getClickTimes(), dcm.getRecentUseTime(), dcm.getTop()};
        DbOpenHelperWrapperManager.getInstance().getDbOpenHelperWrapper(MoticonsDbOpenHelper.DBNAME).executeCommand(insertTable_DiyContentModel, params);
    }
}
