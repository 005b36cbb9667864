/*
 * Registers a helper whose database has no tables, so every statement on db_content_model fails.
 * It then checks the wrapper's fallback values: both query forms give an empty list and update
 * gives -1. Each failure leaves one log entry under the DefaultDbExceptionHandler tag.
 */
package com.prilaren.textemoticons.dbwrapper;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prilaren.textemoticons.data.model.ContentModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** DbOpenHelperWrapper's error path: the exception goes to the handler, a query gives an empty list, an update -1. */
@RunWith(RobolectricTestRunner.class)
public class DbOpenHelperWrapperTest {

    @Test
    public void failedQueryGivesEmptyListAndFailedUpdateMinusOne() {
        // onCreate creates no tables, so empty.db stays empty and every statement below fails.
        DbOpenHelperWrapperManager.getInstance().registerForWrapper("empty.db", new SQLiteOpenHelper(RuntimeEnvironment.getApplication(), "empty.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        });
        DbOpenHelperWrapper wrapper = DbOpenHelperWrapperManager.getInstance().getDbOpenHelperWrapper("empty.db");
        ContentValues values = new ContentValues();
        values.put("favorite", 1);

        assertEquals(0, wrapper.executeQuery(new QueryParams("db_content_model"), ContentModel.builder).size());
        assertEquals(0, wrapper.executeQuery("select * from db_content_model", null, ContentModel.builder).size());
        assertEquals(-1, wrapper.update("db_content_model", values, "id=?", new String[]{"1"}));
        // Three failed calls give three logged exceptions.
        assertEquals(3, ShadowLog.getLogsForTag("DefaultDbExceptionHandler").size());
    }
}
