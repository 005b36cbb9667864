/*
 * SQL text for the db_first_level table and static helpers that read all rows and batch-insert
 * seed rows through the wrapper registered under MoticonsDbOpenHelper.DBNAME. Seed rows carry only
 * id and name. clickTimes and recentUseTime fall back to 0.
 */
package com.prilaren.textemoticons.data.all;

import android.database.sqlite.SQLiteDatabase;

import com.prilaren.textemoticons.data.model.FirstLevel;
import com.prilaren.textemoticons.dbwrapper.DbOpenHelperWrapperManager;
import com.prilaren.textemoticons.dbwrapper.QueryParams;
import com.prilaren.textemoticons.helper.MoticonsDbOpenHelper;

import java.util.List;

public class FirstLevelDao {

    public static String dropTable_FirstLevel="DROP TABLE IF EXISTS `db_first_level`;";

    public static String createTable_FirstLevel="CREATE TABLE IF NOT EXISTS `db_first_level`" +
            "(`id` int NOT NULL," +
            "`name` varchar(70) NOT NULL," +
            "`clickTimes` int default 0," +
            "`recentUseTime` int default 0," +
            "primary key (`id`))";

    /**
     * Insert or ignore skips rows whose id already exists, leaving their counters unchanged.
     */
    private static String insertTable_FirstLevel="insert or ignore into `db_first_level` " +
            "(`id`,`name`) VALUES(?,?);";

    /**
     * Unfiltered and unordered, so the list follows SQLite's returned order.
     */
    public static List<FirstLevel> queryFirstLevel(){
        QueryParams queryParams=new QueryParams("`db_first_level`");
        return DbOpenHelperWrapperManager.getInstance().getDbOpenHelperWrapper(MoticonsDbOpenHelper.DBNAME)
                .executeQuery(queryParams,FirstLevel.builder);
    }

    /**
     * Each Object[] holds id then name, in that order.
     */
    public static void insertFirstLevel(SQLiteDatabase db, List<Object[]> params){
        DbOpenHelperWrapperManager.getInstance().getDbOpenHelperWrapper(MoticonsDbOpenHelper.DBNAME)
                .executeBatchCommand(db,insertTable_FirstLevel,params);
    }
}
