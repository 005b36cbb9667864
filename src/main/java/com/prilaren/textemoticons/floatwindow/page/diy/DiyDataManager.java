/*
 * Holds one shared copy of the "emoji.json" asset, parsed lazily on the first getInstance call,
 * and serves its "title" array and any other named array as lists of strings.
 */
package com.prilaren.textemoticons.floatwindow.page.diy;

import com.prilaren.common.init.UtilsInitiator;
import com.prilaren.common.utils.FileUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiyDataManager {
    private static final DiyDataManager instance = new DiyDataManager();
    private JSONObject dataObject = null;

    private List<String> titleList = new ArrayList<>();

    public static DiyDataManager getInstance() {
        // If reading or parsing fails before dataObject is set, it stays null and the next
        // getInstance call tries init again.
        if (instance.dataObject == null) {
            instance.init();
        }
        return instance;
    }

    private void init() {
        try {
            InputStream jsonInputStream = UtilsInitiator.instance.getApplicationContext().getAssets().open("emoji.json");
            String json = FileUtil.readFile(jsonInputStream);
            dataObject = new JSONObject(json);
            // Titles are read once here; a later error in this loop leaves dataObject set, so init
            // is not run again.
            JSONArray jsonArray = dataObject.getJSONArray("title");
            for (int i = 0; i < jsonArray.length(); i++) {
                String temp = jsonArray.getString(i);
                titleList.add(temp);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new list on each call; a missing key or unreadable entry is logged and the entries
     * read so far are returned, often an empty list.
     */
    public List<String> getInfoList(String key) {
        List<String> dataList = new ArrayList<>();
        try {
            JSONArray jsonArray = dataObject.getJSONArray(key);
            for (int i = 0; i < jsonArray.length(); i++) {
                String temp = jsonArray.getString(i);
                dataList.add(temp);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return dataList;
    }

    public List<String> getTitleList() {
        // Returns the stored list itself, so callers see, and can change, the shared copy.
        return titleList;
    }

}
