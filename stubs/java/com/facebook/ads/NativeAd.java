package com.facebook.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Facebook Audience Network SDK's NativeAd: loads at once with plain placeholder
 * texts, and logs clicks on the views registered for interaction.
 */
public class NativeAd {
    private static final String TAG = "NativeAd";

    private final String placementId;
    private AdListener adListener;
    private boolean loaded;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Marks the ad loaded and tells the listener, if one is set, right away.
     */
    public void loadAd() {
        loaded = true;
        if (adListener != null) {
            adListener.onAdLoaded(this);
        }
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public String getAdTitle() {
        return "Sponsored";
    }

    public String getAdCallToAction() {
        return "Install Now";
    }

    public String getAdBody() {
        return "An app you may like.";
    }

    public void registerViewForInteraction(View view) {
        registerViewForInteraction(view, Collections.singletonList(view));
    }

    /**
     * Sets a click listener on each clickable view that logs the click.
     */
    public void registerViewForInteraction(View view, List<View> clickViews) {
        for (View clickView : clickViews) {
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(TAG, "ad clicked, placement " + placementId);
                }
            });
        }
    }
}
