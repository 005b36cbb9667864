/*
 * Holds a single device identifier string in a public, mutable static array.
 */
package com.prilaren.adproject.admob;

public class FbTestDeviceList {
    public static String[] list = {"e93cc82f22408b6e44bee5f7b007ad25"};
}
