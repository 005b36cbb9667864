package com.prilaren.adproject;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.prilaren.adproject.cache.AdConfig;
import com.prilaren.adproject.popad.OnPopAdWindowAdClickListener;
import com.prilaren.adproject.popad.OnPopAdWindowCloseListener;

/**
 * Stand-in for the maker's ad library's AdManager: shows no ad and only logs
 * each pop request.
 */
public class AdManager {
    private static final String TAG = "AdManager";
    private static final AdManager instance = new AdManager();

    public static AdManager getInstance() {
        return instance;
    }

    public void init(Context context, AdConfig config) {
    }

    public void popupNextAd(View view) {
        Log.i(TAG, "popupNextAd on " + view);
    }

    public void popupNextAd(View view, OnPopAdWindowAdClickListener clickListener, OnPopAdWindowCloseListener closeListener) {
        Log.i(TAG, "popupNextAd on " + view + " with listeners");
    }
}
