/*
 * Holds one process-wide map from database name to wrapper: registerForWrapper creates each
 * wrapper with the default handler, and data-access code later fetches it by name.
 */
package com.prilaren.textemoticons.dbwrapper;

import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;

public class DbOpenHelperWrapperManager {
    private static final DbOpenHelperWrapperManager INSTANCE = new DbOpenHelperWrapperManager();

    private HashMap<String,DbOpenHelperWrapper> dbName_wrapper;

    private DbOpenHelperWrapperManager(){
        dbName_wrapper = new HashMap<String,DbOpenHelperWrapper>();
    }

    public static DbOpenHelperWrapperManager getInstance(){
        return INSTANCE;
    }

    public synchronized void registerForWrapper(String dbName,SQLiteOpenHelper openHelper){
        // A second registration under an existing name is ignored, keeping the first helper.
        if(!dbName_wrapper.containsKey(dbName)){
            dbName_wrapper.put(dbName,new DbOpenHelperWrapper(openHelper,null));
        }
    }

    public DbOpenHelperWrapper getDbOpenHelperWrapper(String dbName){
        // Gives null for a name never registered.
        return dbName_wrapper.get(dbName);
    }

}
