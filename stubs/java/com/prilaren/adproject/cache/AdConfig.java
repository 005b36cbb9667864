package com.prilaren.adproject.cache;

/**
 * Stand-in for the maker's ad library's AdConfig: takes the ad unit ids and the version file name,
 * which no ad here uses.
 */
public class AdConfig {

    public AdConfig(String admobBannerId, String admobScreenId, String fbBannerId, String fbScreenId, String versionFileName) {
    }
}
