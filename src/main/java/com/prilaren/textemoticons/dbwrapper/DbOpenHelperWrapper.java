/*
 * Wraps one SQLiteOpenHelper so callers run SQL without handling exceptions or closing
 * connections. Each method not given a SQLiteDatabase opens the helper's database, does its work
 * and closes the helper in finally, so no connection stays open between calls. A caught exception
 * goes to the handler and the method returns a fallback: -1 for counts and row ids, an empty list
 * for queries, null for single-object reads. Overloads taking a SQLiteDatabase leave opening,
 * closing and transactions to the caller. The execute, insert, delete and update methods are
 * synchronized, so calls on one instance run one at a time.
 */
package com.prilaren.textemoticons.dbwrapper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DbOpenHelperWrapper {
    private SQLiteOpenHelper dbHelper;
    private DbExceptionHandler exceptionHandler;

    protected DbOpenHelperWrapper(SQLiteOpenHelper dbHelper, DbExceptionHandler exceptionHandler) {
        this.dbHelper = dbHelper;
        this.exceptionHandler = exceptionHandler;
        // A null handler falls back to logging, so exceptionHandler is never null afterwards.
        if (exceptionHandler == null) {
            this.exceptionHandler = new DefaultDbExceptionHandler();
        }
    }

    //执行单个带参数的sql语句
    public synchronized void executeCommand(String cmd, Object[] params) {
        try {
            SQLiteDatabase writeDB = getWriteSQLiteDatabase();
            // Values in params bind to the ? placeholders of cmd in order.
            writeDB.execSQL(cmd, params);
        } catch (Exception e) {
            exceptionHandler.handleDbException(e);
        } finally {
            dbHelper.close();
        }
    }

    public synchronized void executeCommand(String cmd) {
        try {
            SQLiteDatabase writeDB = getWriteSQLiteDatabase();
            writeDB.execSQL(cmd);
        } catch (Exception e) {
            exceptionHandler.handleDbException(e);
        } finally {
            dbHelper.close();
        }
    }

    //执行多个带的参数的sql语句
    public synchronized void executeBatchCommand(String cmd, List<Object[]> paramList) {
        SQLiteDatabase writeDB = null;
        try {
            writeDB = getWriteSQLiteDatabase();

            // All rows run in one transaction: if any statement throws, setTransactionSuccessful
            // is skipped and endTransaction rolls every row back; an empty list commits nothing.
            writeDB.beginTransaction();
            for (Object[] params : paramList) {
                writeDB.execSQL(cmd, params);
            }
            writeDB.setTransactionSuccessful();
        } catch (Exception e) {
            exceptionHandler.handleDbException(e);
        } finally {
            // writeDB stays null only when opening failed, and then no transaction was begun.
            if (writeDB != null) {
                writeDB.endTransaction();
            }
            dbHelper.close();
        }
    }

    /**
     * Runs on the caller's db with no transaction or close; a failing statement stops the loop,
     * and earlier statements stay applied unless the caller's own transaction rolls back.
     */
    public synchronized void executeBatchCommand(SQLiteDatabase db, String cmd, List<Object[]> paramList) {
        try {
            for (Object[] params : paramList) {
                db.execSQL(cmd, params);
            }
        } catch (Exception e) {
            exceptionHandler.handleDbException(e);
        }
    }

    //执行多个带的参数的sql语句
    public synchronized void executeBatchCommand(LinkedHashMap<String,List<Object[]>> paramList){
        SQLiteDatabase writeDB=null;
        try{
            writeDB= getWriteSQLiteDatabase();

            writeDB.beginTransaction();
            // LinkedHashMap keeps insertion order, so if an insert key is added before an update
            // key, every insert row runs before any update row.
            for(Map.Entry<String,List<Object[]>> en:paramList.entrySet()){
                String cmd=en.getKey();
                List<Object[]> pl=en.getValue();
                for(Object[] params:pl){
                    writeDB.execSQL(cmd, params);
                }
            }
            writeDB.setTransactionSuccessful();
        }catch (Exception e){
            exceptionHandler.handleDbException(e);
        }finally {
            if(writeDB!=null)
                writeDB.endTransaction();
            dbHelper.close();
        }
    }

    /**
     * @param table The table to insert the row into
     * @param nullColumnHack optional; may be <code>null</code>. See
     * {@link SQLiteDatabase#insert(java.lang.String, java.lang.String, android.content.ContentValues)}.
     * @return rowId or <code>-1</code> if an error occurred
     */
    public synchronized int insert(String table, String nullColumnHack, ContentValues values) {
        // Stays -1 when an exception is caught; the long row id from insert is narrowed to int.
        int rowId = -1;
        try {
            SQLiteDatabase writeDB = getWriteSQLiteDatabase();
            rowId = (int) writeDB.insert(table, nullColumnHack, values);
        } catch (Exception e) {
            exceptionHandler.handleDbException(e);
        } finally {
            dbHelper.close();
        }
        return rowId;
    }

    public synchronized int delete(String table, String whereClause, String[] whereArgs) {
        // -1 marks a caught exception, distinct from 0 rows deleted.
        int rowCount = -1;
        try {
            SQLiteDatabase writeDB = getWriteSQLiteDatabase();
            rowCount = writeDB.delete(table, whereClause, whereArgs);
        } catch (Exception e) {
            exceptionHandler.handleDbException(e);
        } finally {
            dbHelper.close();
        }
        return rowCount;
    }

    public synchronized int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        int rowCount = -1;
        try {
            SQLiteDatabase writeDB = getWriteSQLiteDatabase();
            rowCount = writeDB.update(table, values, whereClause, whereArgs);
        } catch (Exception e) {
            exceptionHandler.handleDbException(e);
        } finally {
            dbHelper.close();
        }
        return rowCount;
    }

    public synchronized int update(SQLiteDatabase db,String table,ContentValues values , String whereClause, String[] whereArgs){
        int rowCount=-1;
        try{
            // The caller owns db; it is neither opened nor closed here.
            rowCount=db.update(table, values, whereClause, whereArgs);
        }catch (Exception e){
            exceptionHandler.handleDbException(e);
        }
        return rowCount;
    }

    /**
     * 执行sql，返回Object列表
     */
    public synchronized <T> List<T> executeQuery(String cmd, String[] params, ResultObjectBuilder<T> builder) {
        // Returned unchanged if opening or querying fails, so callers get an empty list rather
        // than null.
        List<T> resultList = new ArrayList<T>();
        Cursor cursor = null;
        try {
            // rawQuery binds params to the ? placeholders in cmd.
            cursor = getReadSQLiteDatabase().rawQuery(cmd, params);
            resultList = getObjectListFromCursor(cursor, builder);
        } catch (Exception e) {
            exceptionHandler.handleDbException(e);
        } finally {
            // cursor is still null if opening the database or running the query threw.
            if (cursor != null) {
                cursor.close();
            }
            dbHelper.close();
        }
        return resultList;
    }

    public synchronized <T> List<T> executeQuery(QueryParams params, ResultObjectBuilder<T> builder) {
        List<T> resultList = new ArrayList<T>();
        Cursor cursor = null;
        try {
            SQLiteDatabase readDB = getReadSQLiteDatabase();
            // Null QueryParams fields leave their clause out of the generated SQL.
            cursor = readDB.query(params.isDistinct(), params.getTable(), params.getColumns(), params.getSelection(), params.getSelectionArgs(),
                    params.getGroupby(), params.getHaving(), params.getOrderBy(), params.getLimit());
            resultList = getObjectListFromCursor(cursor, builder);
        } catch (Exception e) {
            exceptionHandler.handleDbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            dbHelper.close();
        }
        return resultList;
    }

    public synchronized <T> List<T> executeQuery(SQLiteDatabase db,QueryParams params,ResultObjectBuilder<T> builder){
        List<T> resultList=new ArrayList<T>();
        Cursor cursor=null;
        try{
            // Same as the previous overload but on the caller's db, which is left open.
            cursor = db.query(params.isDistinct(), params.getTable(), params.getColumns(), params.getSelection(), params.getSelectionArgs(),
                    params.getGroupby(), params.getHaving(), params.getOrderBy(), params.getLimit());
            resultList = getObjectListFromCursor(cursor, builder);
        }catch (Exception e){
            exceptionHandler.handleDbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return resultList;
    }

    /**
     * 执行sql，返回Object（只取第一个）
     */
    public synchronized <T> T executeScalarObject(String cmd, String[] params, ResultObjectBuilder<T> builder) {
        // Every matching row is still built into the list; only the first is returned.
        List<T> rsList = executeQuery(cmd, params, builder);
        if (rsList == null || rsList.size() == 0) {
            return null;
        } else {
            return rsList.get(0);
        }
    }

    public synchronized <T> T executeScalarObject(QueryParams params, ResultObjectBuilder<T> builder) {
        List<T> rsList = executeQuery(params, builder);
        if (rsList == null || rsList.size() == 0) {
            return null;
        } else {
            return rsList.get(0);
        }
    }

    /**
     * Builds one object per row by handing the builder the cursor on that row. An SQLException
     * stops the loop and the rows built so far are returned; other exceptions go up to the calling
     * query method, which then returns its initial empty list.
     */
    private <T> List<T> getObjectListFromCursor(Cursor cursor, ResultObjectBuilder<T> builder) {
        List<T> rsList = new ArrayList<T>();
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    T item = builder.builder(cursor);
                    rsList.add(item);
                }
            } catch (SQLException e) {
                exceptionHandler.handleDbException(e);
            }
        }
        return rsList;
    }

    /**
     * Opens or reuses the helper's writable database; the wrapper methods close it again through
     * dbHelper.close().
     */
    public SQLiteDatabase getWriteSQLiteDatabase() {
        return dbHelper.getWritableDatabase();
    }

    public SQLiteDatabase getReadSQLiteDatabase() {
        return dbHelper.getReadableDatabase();
    }

}
