/*
 * Waits for the first-start seed, then compares six tables of textemoticons.db with the matching
 * arrays in the data.json asset. Both sides are flattened to one string per row, with the values
 * joined by a bar, so the JSON row [1,"x"] and a cursor row with the same two columns both read
 * "1|x". The database side is sorted by id, so each JSON array must list its rows in id order.
 * Afterwards the moticons_init_data_c flag must be set.
 */
package com.prilaren.textemoticons.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.prilaren.common.utils.FileUtil;
import com.prilaren.textemoticons.AppLauncher;
import com.prilaren.textemoticons.dbwrapper.DbOpenHelperWrapperManager;
import com.prilaren.textemoticons.helper.SharedPreferenceUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The seed job: the first start fills textemoticons.db from data.json, row for row. */
@RunWith(RobolectricTestRunner.class)
public class SeedTest {

    @Test
    public void firstStartSeedsEveryTableFromDataJson() throws Exception {
        AppLauncher.waitForData();
        JSONObject data = new JSONObject(FileUtil.readFile(RuntimeEnvironment.getApplication().getAssets().open("data.json")));
        // Each pair holds a JSON key and a query whose columns follow the order of that key's
        // arrays.
        String[][] tables = {
                {"fl", "select id, name from db_first_level"},
                {"sl", "select id, name, parent from db_second_level"},
                {"cm", "select id, content, belong from db_content_model"},
                {"ifl", "select id, name, label, icon from db_icon_first_level"},
                {"isl", "select id, name, parent from db_icon_second_level"},
                {"iac", "select id, content, belong, label from db_icon_art_content"}};
        for (String[] table : tables) {
            List<String> expected = new ArrayList<>();
            JSONArray rows = data.getJSONArray(table[0]);
            for (int i = 0; i < rows.length(); i++) {
                List<String> values = new ArrayList<>();
                for (int j = 0; j < rows.getJSONArray(i).length(); j++) {
                    values.add(rows.getJSONArray(i).getString(j));
                }
                // getString gives numbers as text, so they compare equal to the cursor's text form
                // of the same values.
                expected.add(String.join("|", values));
            }
            List<String> stored = DbOpenHelperWrapperManager.getInstance().getDbOpenHelperWrapper("textemoticons.db")
                    .executeQuery(table[1] + " order by id", null, SeedTest::row);
            // The table key serves as the assert message, so a failure names the table.
            assertEquals(table[0], expected, stored);
        }
        assertTrue(SharedPreferenceUtil.getInstance().getSharedContentForBoolean("moticons_init_data_c", false));
    }

    /**
     * Reads every column of the current cursor row as text and joins the values with a bar.
     */
    private static String row(Cursor cursor) {
        List<String> values = new ArrayList<>();
        for (int c = 0; c < cursor.getColumnCount(); c++) {
            values.add(cursor.getString(c));
        }
        return String.join("|", values);
    }
}
