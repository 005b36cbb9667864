package com.facebook.ads;

import java.util.Collection;

/**
 * Stand-in for the Facebook Audience Network SDK's AdSettings: with no ad network here, test device
 * ids have nothing to mark.
 */
public class AdSettings {

    /**
     * Does nothing here, unlike the SDK, which marks these devices to get test ads.
     */
    public static void addTestDevices(Collection<String> deviceIds) {
    }
}
