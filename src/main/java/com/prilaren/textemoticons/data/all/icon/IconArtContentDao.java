/*
 * Reads and writes the icon art table in the moticons database, resolving the shared wrapper by
 * database name on every call. Each row belongs to a second-level group through the belong column,
 * which the query filters on and which gets its own index. Inserts run as a batch on a database
 * handle passed in by the caller.
 */
package com.prilaren.textemoticons.data.all.icon;

import android.database.sqlite.SQLiteDatabase;

import com.prilaren.textemoticons.data.model.icon.IconArtContent;
import com.prilaren.textemoticons.dbwrapper.DbOpenHelperWrapperManager;
import com.prilaren.textemoticons.dbwrapper.QueryParams;
import com.prilaren.textemoticons.helper.MoticonsDbOpenHelper;

import java.util.List;

public class IconArtContentDao {
    public static final String createTable_IconArtContent =
            "CREATE TABLE IF NOT EXISTS `db_icon_art_content`(`id` int NOT NULL,`content` TEXT NOT NULL,`belong` varchar(70) NOT NULL,`label` varchar(70) default '',`favorite` int default 0,`clickTimes` int default 0,`recentUseTime` int default 0,primary key (`id`))";
    public static final String createIndex_IconArtContent =
            "create index db_icon_art_content_idx on `db_icon_art_content`(`belong`);";
    /**
     * insert or ignore skips any row whose id already exists, so repeating a batch leaves stored
     * rows unchanged; favorite, clickTimes and recentUseTime take their column defaults.
     */
    private static String insertTable_IconArtContent =
            "insert or ignore into `db_icon_art_content` (`id`,`content`,`belong`,`label`) VALUES(?,?,?,?);";

    /**
     * The id is bound as its decimal string (12 becomes "12") and compared with the varchar belong
     * column; rows are built with IconArtContent.builder.
     */
    public static List<IconArtContent> queryIconArtContentBySecondLevelId(int secondLevelId) {
        QueryParams queryParams = new QueryParams("`db_icon_art_content`");
        queryParams.setSelection("`belong`=?");
        String[] selectionArgs = {String.valueOf(secondLevelId)};
        queryParams.setSelectionArgs(selectionArgs);
        return DbOpenHelperWrapperManager.getInstance().getDbOpenHelperWrapper(MoticonsDbOpenHelper.DBNAME).executeQuery(queryParams, IconArtContent.builder);
    }

    /**
     * Each Object[] in params must hold id, content, belong and label in that order, matching the
     * four placeholders.
     */
    public static void insertIconArtContent(SQLiteDatabase db, List<Object[]> params) {
        DbOpenHelperWrapperManager.getInstance().getDbOpenHelperWrapper(MoticonsDbOpenHelper.DBNAME).executeBatchCommand(db, insertTable_IconArtContent, params);
    }
}
