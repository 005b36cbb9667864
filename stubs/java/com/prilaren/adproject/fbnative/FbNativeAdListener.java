package com.prilaren.adproject.fbnative;

import com.facebook.ads.AdListener;

/**
 * Stand-in for the maker's ad library's FbNativeAdListener: the AdListener a FbNativeAdCell hands
 * to its NativeAd.
 */
public abstract class FbNativeAdListener implements AdListener {
}
