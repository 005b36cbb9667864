package com.prilaren.common.init;

import android.content.Context;

/**
 * Stand-in for the maker's utility library's UtilsInitiator: holds the application context the
 * other utilities use.
 */
public class UtilsInitiator {
    public static final UtilsInitiator instance = new UtilsInitiator();

    private Context applicationContext;

    public void init(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
