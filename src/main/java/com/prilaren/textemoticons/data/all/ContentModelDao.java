/*
 * Holds the SQL text for the db_content_model table and static helpers that run queries and batch
 * inserts through the DbOpenHelperWrapperManager wrapper registered under
 * MoticonsDbOpenHelper.DBNAME. The seed insert fills only id, content and belong, leaving the
 * usage columns at their defaults of 0. The second query and insert pair selects rows with any
 * nonzero usage column and writes full seven-column rows, so such rows can be read out and written
 * back with their state intact.
 */
package com.prilaren.textemoticons.data.all;

import android.database.sqlite.SQLiteDatabase;

import com.prilaren.textemoticons.data.model.ContentModel;
import com.prilaren.textemoticons.dbwrapper.DbOpenHelperWrapperManager;
import com.prilaren.textemoticons.dbwrapper.QueryParams;
import com.prilaren.textemoticons.helper.MoticonsDbOpenHelper;

import java.util.List;

public class ContentModelDao {

    /**
     * belong is declared varchar, which gives it TEXT affinity in SQLite, so second-level ids are
     * stored and compared as text.
     */
    public static String createTable_ContentModel="CREATE TABLE IF NOT EXISTS `db_content_model`" +
            "(`id` int NOT NULL," +
            "`content` varchar(70) NOT NULL," +
            "`belong` varchar(70) NOT NULL," +
            "`clickTimes` int default 0," +
            "`recentUseTime` int default 0,"+
            "`favorite` int default 0,"+
            "`top` int default 0,"+
            "primary key (`id`))";

    /**
     * Serves the belong lookup in queryContentModelBySecondLevelId. It lacks IF NOT EXISTS, so
     * running it when the index already exists raises an error.
     */
    public static String createIndex_ContentModel="create index db_content_model_idx on `db_content_model`(`belong`);";

    /**
     * Insert or ignore skips any row whose id is already present, so reseeding never overwrites a
     * row's usage columns.
     */
    private static String insertTable_ContentModel="insert or ignore into `db_content_model` " +
            "(`id`,`content`,`belong`) VALUES(?,?,?);";
    
    /**
     * Seven placeholders, each row's Object[] must follow this column order.
     */
    private static String insertTable_ContentModelWithFavoriteAndTop="insert or ignore into `db_content_model` " +
            "(`id`,`content`,`belong`, `clickTimes`, `recentUseTime`,`favorite`,`top`) VALUES(?,?,?,?,?,?,?);";

    public static String dropTable_ContentModel="DROP TABLE IF EXISTS `db_content_model`;";

    public static List<ContentModel> queryAllContentModel(){
        // No selection or ordering, so every row comes back in SQLite's own order.
        QueryParams queryParams=new QueryParams("`db_content_model`");
        return DbOpenHelperWrapperManager.getInstance().getDbOpenHelperWrapper(MoticonsDbOpenHelper.DBNAME)
                .executeQuery(queryParams,ContentModel.builder);
    }

    public static List<ContentModel> queryContentModelBySecondLevelId(int secondLevelId){
        QueryParams queryParams=new QueryParams("`db_content_model`");
        queryParams.setSelection("`belong`=?");
        // The id is bound as a string to match the text column. For example, 2011 becomes "2011".
        String[] selectionArgs=new String[]{String.valueOf(secondLevelId)};
        queryParams.setSelectionArgs(selectionArgs);
        return DbOpenHelperWrapperManager.getInstance().getDbOpenHelperWrapper(MoticonsDbOpenHelper.DBNAME)
                .executeQuery(queryParams,ContentModel.builder);

    }

    public static void insertContentModel(SQLiteDatabase db,List<Object[]> params){
        DbOpenHelperWrapperManager.getInstance().getDbOpenHelperWrapper(MoticonsDbOpenHelper.DBNAME)
                .executeBatchCommand(db,insertTable_ContentModel,params);
    }
    
    public static List<ContentModel> queryContentModelWithFavoriteAndTop(SQLiteDatabase db){
        QueryParams queryParams=new QueryParams("`db_content_model`");
        // A row qualifies when any one of the four usage columns is positive, so untouched seed
        // rows are skipped.
        queryParams.setSelection("`favorite` > 0 or `top` > 0 or `recentUseTime` > 0 or `clickTimes` > 0");
        // Runs on the caller's db handle rather than one the wrapper obtains itself.
        return DbOpenHelperWrapperManager.getInstance()
                .getDbOpenHelperWrapper(MoticonsDbOpenHelper.DBNAME)
                .executeQuery(db,queryParams,ContentModel.builder);
    }

    public static void insertContentModelWithFavoriteAndTop(SQLiteDatabase db,List<Object[]> params){
        DbOpenHelperWrapperManager.getInstance().getDbOpenHelperWrapper(MoticonsDbOpenHelper.DBNAME)
                .executeBatchCommand(db,insertTable_ContentModelWithFavoriteAndTop,params);
    }
}
