// Stand-in for the TEA SDK's report-URL set; nothing is uploaded here, so it only names the region.
package com.ss.android.common.applog;

public final class UrlConfig {
    public static final UrlConfig CHINA = new UrlConfig("china");

    public final String region;

    private UrlConfig(String region) {
        this.region = region;
    }
}
