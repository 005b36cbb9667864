/*
 * Wraps one private SharedPreferences file, named user_setting, behind a single shared instance.
 * init must receive a Context before any getter or setter is used, because every call opens the
 * file through that context. Typed getters and the setShareContent overloads read and write values
 * by key, and each write commits synchronously. A fixed list of ad flags is stored as one
 * semicolon-separated string under AD_IS_READ. setAdIsRead, setAdDefault and setAdString write
 * that list, and isAdRead reads it.
 */
package com.prilaren.textemoticons.helper;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class SharedPreferenceUtil {

    private static final String USERSETTING = "user_setting";

    private static final SharedPreferenceUtil instance = new SharedPreferenceUtil();

    /**
     * Set by init and used for every preferences lookup; while it is null, every getter and setter
     * throws.
     */
    private Context context;

    public static SharedPreferenceUtil getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    public boolean getSharedContentForBoolean(String key, boolean defValue) {
        return getSharedPreferences(USERSETTING).getBoolean(key, defValue);
    }

    public int getSharedContentForInteger(String key, int defValue) {
        return getSharedPreferences(USERSETTING).getInt(key, defValue);
    }

    public String getSharedContentForString(String key, String defValue) {
        return getSharedPreferences(USERSETTING).getString(key, defValue);
    }

    public Set<String> getSharedContentForStringSet(String key, Set<String> defValue) {
        // The returned set comes straight from SharedPreferences, and the framework does not
        // support modifying it in place.
        return getSharedPreferences(USERSETTING).getStringSet(key, defValue);
    }

    /**
     * Reads from the same file and key space as getSharedContentForString.
     */
    public String getStickerFavorite(String key, String defValue) {
        return getSharedPreferences(USERSETTING).getString(key, defValue);
    }

    public void setShareContent(String key, boolean value) {
        SharedPreferences user_setting = getSharedPreferences(USERSETTING);
        SharedPreferences.Editor edit = user_setting.edit();
        edit.putBoolean(key, value);
        // commit writes to disk on the calling thread; the success flag it returns is not checked.
        edit.commit();
    }

    public void setShareContent(String key, int value) {
        SharedPreferences user_setting = getSharedPreferences(USERSETTING);
        SharedPreferences.Editor edit = user_setting.edit();
        edit.putInt(key, value);
        edit.commit();
    }

    public void setShareContent(String key, String value) {
        SharedPreferences user_setting = getSharedPreferences(USERSETTING);
        SharedPreferences.Editor edit = user_setting.edit();
        edit.putString(key, value);
        edit.commit();
    }

    public void setShareContent(String key, Set<String> value) {
        SharedPreferences user_setting = getSharedPreferences(USERSETTING);
        SharedPreferences.Editor edit = user_setting.edit();
        edit.putStringSet(key, value);
        edit.commit();
    }

    /**
     * Here key is the preferences file name, not an entry key.
     */
    private SharedPreferences getSharedPreferences(String key, int mode) {
        return context.getSharedPreferences(key, mode);
    }

    private SharedPreferences getSharedPreferences(String key) {
        return getSharedPreferences(key, Context.MODE_PRIVATE);
    }

    /**
     * Writes exactly as the String overload of setShareContent does.
     */
    public void setStickerFavorite(String key, String value) {
        SharedPreferences user_setting = getSharedPreferences(USERSETTING);
        SharedPreferences.Editor edit = user_setting.edit();
        edit.putString(key, value);
        edit.commit();
    }

    /**
     * Sets one slot to "1" and rewrites the whole list; negative ids and ids at or beyond the list
     * length change nothing. For example, id 2 on the default list gives "0;0;1;0;...;0;" with a
     * trailing semicolon. split later drops the trailing empty string, so the count stays 16.
     */
    public void setAdIsRead(int adId) {
        if (adId >= 0) {
            SharedPreferences userSetting = getSharedPreferences(USERSETTING);
            // When nothing is stored yet, the default is 16 zero flags.
            String adReadString = userSetting.getString(AD_IS_READ, "0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0");
            String[] temp = adReadString.split(";");
            if (adId < temp.length) {
                temp[adId] = "1";

                StringBuilder stringBuilder = new StringBuilder();
                for (String aTemp : temp) {
                    stringBuilder.append(aTemp).append(";");
                }
                adReadString = stringBuilder.toString();

                setAdString(adReadString);
            }
        }
    }

    /**
     * Resets all 16 flags to "0".
     */
    public void setAdDefault(int addQuantity) {
        String adReadString = "0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0";
        setAdString(adReadString);
    }

    /**
     * Negative indexes count as read, and indexes past the end count as unread. Any stored value
     * other than "0" counts as read.
     */
    public boolean isAdRead(int index) {
        boolean read = false;
        if (index < 0) {
            read = true;
        } else {
            SharedPreferences userSetting = getSharedPreferences(USERSETTING);
            String adReadString = userSetting.getString(AD_IS_READ, "0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0");
            String[] temp = adReadString.split(";");
            if (index < temp.length && !temp[index].equals("0")) {
                read = true;
            }
        }

        return read;
    }

    /**
     * Overwrites the stored list exactly as given, without checking its format.
     */
    public void setAdString(String adReadString) {
        SharedPreferences userSetting = getSharedPreferences(USERSETTING);
        SharedPreferences.Editor edit = userSetting.edit();
        edit.putString(AD_IS_READ, adReadString);
        edit.commit();
    }

    //广告是否已经点击过
    public static final String AD_IS_READ = "slide_ad_is_read";

    /**
     * Entry keys for the user_setting file. The value type for each one depends on which getter or
     * setter the caller uses with it.
     */
    public static final String MoticonsFirstOpenFloat = "moticons_first_open_float";
    public static final String MoticonsAdIndexPopup = "moticons_ad_index_popup";
    public static final String MoticonsHadToastShareMessage = "moticons_had_toast_share_message";
    public static final String MoticonsInitData = "moticons_init_data_c";
    public static final String MoticonsTodayFloatOpenTimes = "moticons_today_float_open_times";
    public static final String MoticonsHadPermissionGuide = "moticons_had_permission_guide";
    public static final String MoticonsBlackApp = "moticons_black_app";
    public static final String MoticonsWhiteApp = "moticons_white_app";
    public static final String MoticonsSwitchFloatWindow = "moticons_switch_float_window";
    public static final String MoticonsSwitchDiyPairLock = "moticons_switch_diy_pair_lock";
    public static final String MoticonsSwitchHideAfterCopy = "moticons_switch_hide_after_copy";
    public static final String MoticonsContentTop = "moticons_content_top";
    public static final String MoticonsDiyContentTop = "moticons_diy_content_top";
    public static final String MoticonsDiyContentId = "moticons_diy_content_id";
    public static final String MoticonsHadSharedOnce = "moticons_had_shared_once";
    public static final String MoticonsLastPopupFiveStarsDate = "moticons_last_popup_five_stars_date";
    public static final String MoticonsHadClickFiveStars = "moticons_had_click_five_stars";
    public static final String MoticonsHadSharedWindowPopup = "moticons_had_shared_window_popup";
    public static final String MoticonsContentFavorite = "moticons_content_favorite";
    public static final String StickerFavorite = "sticker_favorite";
}
