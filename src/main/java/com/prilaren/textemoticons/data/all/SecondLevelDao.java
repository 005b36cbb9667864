/*
 * SQL text for the db_second_level table and static helpers to read it, built on the same wrapper
 * under MoticonsDbOpenHelper.DBNAME. querySecondLevel returns every row for DataCache to group by
 * parent. querySecondLevelForId fetches one row by id on each call. insertSecondLevel
 * batch-inserts seed rows of id, name and parent, and existing ids are skipped.
 */
package com.prilaren.textemoticons.data.all;

import android.database.sqlite.SQLiteDatabase;

import com.prilaren.textemoticons.data.model.SecondLevel;
import com.prilaren.textemoticons.dbwrapper.DbOpenHelperWrapperManager;
import com.prilaren.textemoticons.dbwrapper.QueryParams;
import com.prilaren.textemoticons.helper.MoticonsDbOpenHelper;

import java.util.List;

public class SecondLevelDao {

    public static String dropTable_SecondLevel="DROP TABLE IF EXISTS `db_second_level`;";

    public static String createTable_SecondLevel="CREATE TABLE IF NOT EXISTS `db_second_level`" +
            "(`id` int NOT NULL," +
            "`name` varchar(70) NOT NULL," +
            "`parent` int NOT NULL," +
            "`clickTimes` int default 0," +
            "`recentUseTime` int default 0," +
            "primary key (`id`))";

    /**
     * Three placeholders in the order id, name and parent. clickTimes and recentUseTime default to
     * 0.
     */
    private static String insertTable_SecondLevel="insert or ignore into `db_second_level` " +
            "(`id`,`name`,`parent`) VALUES(?,?,?);";

    /**
     * Unfiltered and unordered, so it returns every second level regardless of parent.
     */
    public static List<SecondLevel> querySecondLevel(){
        QueryParams queryParams=new QueryParams("`db_second_level`");
        return DbOpenHelperWrapperManager.getInstance().getDbOpenHelperWrapper(MoticonsDbOpenHelper.DBNAME)
                .executeQuery(queryParams,SecondLevel.builder);
    }

    public static SecondLevel querySecondLevelForId(int id) {
        QueryParams queryParams = new QueryParams("`db_second_level`");
        queryParams.setSelection("`id`=?");
        // The id is bound as a string, and since id is the primary key at most one row can match.
        String[] args = {String.valueOf(id)};
        queryParams.setSelectionArgs(args);
        // executeScalarObject builds a single SecondLevel from the result rather than a list.
        return DbOpenHelperWrapperManager.getInstance().getDbOpenHelperWrapper(MoticonsDbOpenHelper.DBNAME)
                .executeScalarObject(queryParams, SecondLevel.builder);
    }

    /**
     * Uses the caller's db, and each Object[] must match the insert's column order.
     */
    public static void insertSecondLevel(SQLiteDatabase db, List<Object[]> params){
        DbOpenHelperWrapperManager.getInstance().getDbOpenHelperWrapper(MoticonsDbOpenHelper.DBNAME)
                .executeBatchCommand(db,insertTable_SecondLevel,params);
    }
}
