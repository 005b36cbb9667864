package com.prilaren.googleanalysis;

import android.util.Log;

/**
 * Stand-in for the maker's analytics library's GaManager: logs each event instead of sending it.
 */
public class GaManager {
    public static void sendEvent(String event) {
        Log.i("GaManager", event);
    }
}
