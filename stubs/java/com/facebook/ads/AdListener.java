package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK's AdListener: the callback NativeAd calls once
 * its ad has loaded.
 */
public interface AdListener {
    void onAdLoaded(NativeAd ad);
}
