package com.prilaren.adproject.cache;

/**
 * Stand-in for the maker's ad library's AdConfig: holds the ad unit ids and the version file name.
 */
public class AdConfig {
    private final String admobBannerId;
    private final String admobScreenId;
    private final String fbBannerId;
    private final String fbScreenId;
    private final String versionFileName;

    public AdConfig(String admobBannerId, String admobScreenId, String fbBannerId, String fbScreenId, String versionFileName) {
        this.admobBannerId = admobBannerId;
        this.admobScreenId = admobScreenId;
        this.fbBannerId = fbBannerId;
        this.fbScreenId = fbScreenId;
        this.versionFileName = versionFileName;
    }
}
