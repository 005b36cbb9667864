/*
 * Reads assets/config.json and lazily parses two views of it: "wheel", an array of string arrays,
 * into a map from row index to list, and "white_app" into a set of strings. init must supply a
 * Context before the first getter call, since readConfig opens the asset through it. Each view is
 * built on first request and then cached. The raw text is shared and read once after a successful
 * read.
 */
package com.prilaren.textemoticons.config;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager {
    private static ConfigManager instance = new ConfigManager();

    public static ConfigManager getInstance() {
        return instance;
    }

    private Context context;
    private String config;
    private Map<Integer, List<String>> wheelConfigMap;
    private Set<String> whiteAppList;

    public void init(Context context) {
        this.context = context;
    }

    public List<String> getWheelConfigList(int index) {
        if (wheelConfigMap == null) {
            buildWheelConfigMap();
        }
        // Returns null for an index outside 0..n-1, where n is the number of wheel rows; three rows
        // give keys 0, 1 and 2.
        return wheelConfigMap.get(index);
    }

    public Set<String> getWhiteAppList() {
        if (whiteAppList == null) {
            buildWhiteAppList();
        }
        return whiteAppList;
    }

    private void buildWhiteAppList() {
        if (config == null) {
            readConfig();
        }

        JSONObject jsonObject;
        try {
            // The set is assigned before parsing, so a JSON error, such as a missing "white_app"
            // key, leaves a partial or empty set cached. It is never rebuilt.
            whiteAppList = new HashSet<>();
            jsonObject = new JSONObject(config);
            JSONArray whiteApps = jsonObject.getJSONArray("white_app");
            for (int i = 0; i < whiteApps.length(); i++) {
                whiteAppList.add(whiteApps.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void buildWheelConfigMap() {
        if (config == null) {
            readConfig();
        }

        JSONObject jsonObject;
        try {
            // Same as the set: a parse failure keeps the partial map. With no "wheel" key it stays
            // empty, and every getWheelConfigList call returns null.
            wheelConfigMap = new HashMap<>();
            jsonObject = new JSONObject(config);
            JSONArray wheelList = jsonObject.getJSONArray("wheel");
            for (int i = 0; i < wheelList.length(); i++) {
                wheelConfigMap.put(i, new ArrayList<String>());
                JSONArray charList = wheelList.getJSONArray(i);
                for (int j = 0; j < charList.length(); j++) {
                    wheelConfigMap.get(i).add(charList.getString(j));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void readConfig() {
        try {
            InputStream is = context.getAssets().open("config.json");
            Scanner scanner = new Scanner(is);
            StringBuilder sb = new StringBuilder();
            while (scanner.hasNextLine()) {
                // nextLine strips line breaks and the lines are joined with no separator, which
                // JSON tolerates between tokens.
                sb.append(scanner.nextLine());
            }
            config = sb.toString();
            scanner.close();
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
