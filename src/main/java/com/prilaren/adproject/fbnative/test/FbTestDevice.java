/*
 * Holds the single test device id that FbNativeAdCell registers with the ad settings.
 */
package com.prilaren.adproject.fbnative.test;

public class FbTestDevice {
    public static String[] list = {"08d7c7dffdfcd95abf837f6686aa8b44"};
}
