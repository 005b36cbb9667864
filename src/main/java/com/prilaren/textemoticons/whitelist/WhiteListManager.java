/*
 * Keeps an in-memory set of allowed app package names (white) and a set of excluded ones (black),
 * loaded from shared preferences and merged with a config list, with black names removed from
 * white. init must run first, since both sets are null until it does. Each update changes the
 * in-memory sets and then writes both back to preferences.
 */
package com.prilaren.textemoticons.whitelist;

import android.content.Context;

import com.prilaren.textemoticons.config.ConfigManager;
import com.prilaren.textemoticons.helper.SharedPreferenceUtil;

import java.util.HashSet;
import java.util.Set;

public class WhiteListManager {

    private static WhiteListManager instance=new WhiteListManager();
    private Set<String> whiteAppPnameSet;
    private Set<String> blackAppPnameSet;
    private Context context;

    public static WhiteListManager getInstance(){
        return instance;
    }

    public void init(Context context){
        this.context=context;
        this.whiteAppPnameSet=SharedPreferenceUtil.getInstance().getSharedContentForStringSet(SharedPreferenceUtil.MoticonsWhiteApp,new HashSet<String>());
        this.blackAppPnameSet=SharedPreferenceUtil.getInstance().getSharedContentForStringSet(SharedPreferenceUtil.MoticonsBlackApp,new HashSet<String>());

        Set<String>configWhiteAppPnameSet= ConfigManager.getInstance().getWhiteAppList();

        whiteAppPnameSet.addAll(configWhiteAppPnameSet);
        // Black beats config: if config lists "a" and black holds "a", "a" ends up excluded.
        whiteAppPnameSet.removeAll(blackAppPnameSet);
    }

    /**
     * Only adds to white, so names missing from both arguments stay; black is replaced outright.
     * Example: white {a,b}, update with {c} and {b} gives {a,c}.
     */
    public void updateAppSet(Set<String>whiteAppPnameSet,Set<String>blackAppPnameSet){
        this.whiteAppPnameSet.addAll(whiteAppPnameSet);
        this.whiteAppPnameSet.removeAll(blackAppPnameSet);
        this.blackAppPnameSet=blackAppPnameSet;
        SharedPreferenceUtil.getInstance().setShareContent(SharedPreferenceUtil.MoticonsWhiteApp,this.whiteAppPnameSet);
        SharedPreferenceUtil.getInstance().setShareContent(SharedPreferenceUtil.MoticonsBlackApp,blackAppPnameSet);
    }

    public void deleteAppSetFromWhite(String pName){
        whiteAppPnameSet.remove(pName);
        // Recording the name as black keeps the next init from restoring it from the config list.
        blackAppPnameSet.add(pName);
        SharedPreferenceUtil.getInstance().setShareContent(SharedPreferenceUtil.MoticonsWhiteApp,whiteAppPnameSet);
        SharedPreferenceUtil.getInstance().setShareContent(SharedPreferenceUtil.MoticonsBlackApp,blackAppPnameSet);
    }

    /**
     * Returns the live set, so a caller's edits change this manager's state.
     */
    public Set<String> getWhiteAppPnameSet(){
        return whiteAppPnameSet;
    }

    public boolean isWhiteApp(String pName){
        if (whiteAppPnameSet.contains(pName)){
            return true;
        }
        return false;
    }
}
