/*
 * Reads every row of the first-level icon table and inserts batches into it, using the wrapper
 * registered under the moticons database name.
 */
package com.prilaren.textemoticons.data.all.icon;

import android.database.sqlite.SQLiteDatabase;

import com.prilaren.textemoticons.data.model.icon.IconFirstLevel;
import com.prilaren.textemoticons.dbwrapper.DbOpenHelperWrapperManager;
import com.prilaren.textemoticons.dbwrapper.QueryParams;
import com.prilaren.textemoticons.helper.MoticonsDbOpenHelper;

import java.util.List;

public class IconFirstLevelDao {
    public static final String createTable_IconFirstLevel =
            "CREATE TABLE IF NOT EXISTS `db_icon_first_level`(`id` int NOT NULL,`name` varchar(70) NOT NULL,`label` varchar(70) default '',`icon` TEXT default '',`clickTimes` int default 0,`recentUseTime` int default 0,primary key (`id`))";
    /**
     * insert or ignore keeps the existing row when an id repeats; clickTimes and recentUseTime
     * fall back to their default of 0.
     */
    private static String insertTable_IconFirstLevel = "insert or ignore into `db_icon_first_level` (`id`,`name`,`label`,`icon`) VALUES(?,?,?,?);";

    /**
     * No selection or order is set, so all rows come back in whatever order the database returns
     * them.
     */
    public static List<IconFirstLevel> queryIconFirstLevel() {
        QueryParams queryParams = new QueryParams("`db_icon_first_level`");
        return DbOpenHelperWrapperManager.getInstance().getDbOpenHelperWrapper(MoticonsDbOpenHelper.DBNAME).executeQuery(queryParams, IconFirstLevel.builder);
    }

    /**
     * Each params entry supplies id, name, label and icon, in placeholder order.
     */
    public static void insertIconFirstLevel(SQLiteDatabase db, List<Object[]> params) {
        DbOpenHelperWrapperManager.getInstance().getDbOpenHelperWrapper(MoticonsDbOpenHelper.DBNAME).executeBatchCommand(db, insertTable_IconFirstLevel, params);
    }

}
