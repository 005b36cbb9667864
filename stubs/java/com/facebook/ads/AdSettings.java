package com.facebook.ads;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the Facebook Audience Network SDK's AdSettings: keeps the test device ids it is
 * given.
 */
public class AdSettings {
    private static final Set<String> testDevices = new LinkedHashSet<String>();

    public static void addTestDevices(Collection<String> deviceIds) {
        testDevices.addAll(deviceIds);
    }
}
