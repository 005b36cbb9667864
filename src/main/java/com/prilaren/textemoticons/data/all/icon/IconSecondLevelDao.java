/*
 * Defines the schema for the second-level icon table, whose parent column ties each row to a
 * first-level id, and reads or batch-fills it through the moticons database wrapper.
 */
package com.prilaren.textemoticons.data.all.icon;

import android.database.sqlite.SQLiteDatabase;

import com.prilaren.textemoticons.data.model.icon.IconSecondLevel;
import com.prilaren.textemoticons.dbwrapper.DbOpenHelperWrapperManager;
import com.prilaren.textemoticons.dbwrapper.QueryParams;
import com.prilaren.textemoticons.helper.MoticonsDbOpenHelper;

import java.util.List;

public class IconSecondLevelDao {

    public static final String createTable_IconSecondLevel =
            "CREATE TABLE IF NOT EXISTS `db_icon_second_level`(`id` int NOT NULL,`name` varchar(70) NOT NULL,`parent` int NOT NULL,`clickTimes` int default 0,`recentUseTime` int default 0,primary key (`id`))";
    /**
     * Only id, name and parent are written; a duplicate id is skipped by insert or ignore.
     */
    private static String insertTable_IconSecondLevel = "insert or ignore into `db_icon_second_level` (`id`,`name`,`parent`) VALUES(?,?,?);";

    /**
     * Loads the whole table with no filter or ordering; IconDataCache groups the rows by parent
     * itself.
     */
    public static List<IconSecondLevel> queryIconSecondLevel() {
        QueryParams queryParams = new QueryParams("`db_icon_second_level`");
        return DbOpenHelperWrapperManager.getInstance().getDbOpenHelperWrapper(MoticonsDbOpenHelper.DBNAME).executeQuery(queryParams, IconSecondLevel.builder);
    }

    /**
     * Each params row carries id, name and parent in that order and is applied through the handle
     * the caller already holds.
     */
    public static void insertIconSecondLevel(SQLiteDatabase db, List<Object[]> params) {
        DbOpenHelperWrapperManager.getInstance().getDbOpenHelperWrapper(MoticonsDbOpenHelper.DBNAME).executeBatchCommand(db, insertTable_IconSecondLevel, params);
    }
}
