/*
 * Wraps one Facebook native ad, built from a placement id with the application context, and binds
 * its loaded content to views the caller supplies. Construction also registers the ids in
 * FbTestDevice.list as test devices. listenerAndLoadAd then attaches the listener and starts
 * loading, and setBaseInfo fills the views only once the ad reports it is loaded. The constructor
 * and these two methods are package-private, so only code in this package drives the sequence.
 */
package com.prilaren.adproject.fbnative;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.prilaren.adproject.fbnative.test.FbTestDevice;
import com.prilaren.common.init.UtilsInitiator;

import java.util.Arrays;
import java.util.List;

public class FbNativeAdCell {
    private NativeAd nativeAd;

    FbNativeAdCell(String fbId) {
        nativeAd = new NativeAd(UtilsInitiator.instance.getApplicationContext(), fbId);
        AdSettings.addTestDevices(Arrays.asList(FbTestDevice.list));
    }

    /**
     * Sets the listener before calling loadAd so that callbacks for this load reach it.
     */
    void listenerAndLoadAd(FbNativeAdListener listener) {
        nativeAd.setAdListener(listener);
        nativeAd.loadAd();
    }

    void setBaseInfo(ViewGroup view, TextView title, Button callAction, MediaView mediaView, TextView desc, List<View> clickViews) {
        // Does nothing until the ad is loaded, or when no container is given. title, callAction
        // and mediaView are dereferenced and must not be null; desc may be null.
        if (!nativeAd.isAdLoaded() || view == null) {
            return;
        }

        title.setText(nativeAd.getAdTitle());
        callAction.setText(nativeAd.getAdCallToAction());
        mediaView.setNativeAd(nativeAd);
        if (desc != null) {
            desc.setText(nativeAd.getAdBody());
        }
        // The AdChoicesView of an earlier call is replaced, so the container holds one.
        for (int i = view.getChildCount() - 1; i >= 0; i--) {
            if (view.getChildAt(i) instanceof AdChoicesView) {
                view.removeViewAt(i);
            }
        }
        AdChoicesView adChoicesView = new AdChoicesView(UtilsInitiator.instance.getApplicationContext(), nativeAd);
        view.addView(adChoicesView);
        // With no click list, the whole container is registered for interaction; otherwise only
        // the listed views respond to clicks.
        if (clickViews == null) {
            nativeAd.registerViewForInteraction(view);
        } else {
            nativeAd.registerViewForInteraction(view, clickViews);
        }
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }
}
