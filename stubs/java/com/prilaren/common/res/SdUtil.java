package com.prilaren.common.res;

import android.content.Context;

import com.prilaren.common.init.UtilsInitiator;

import java.io.File;

/**
 * Stand-in for the maker's utility library's SdUtil: sub-folders of the app's storage folder.
 */
public class SdUtil {
    public static final SdUtil instance = new SdUtil();

    /**
     * The folder name under the app's external files folder (its internal one when there is no
     * external storage), made if missing; the path ends in a separator.
     */
    public String getAppSubPath(String name) {
        Context context = UtilsInitiator.instance.getApplicationContext();
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, name);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
