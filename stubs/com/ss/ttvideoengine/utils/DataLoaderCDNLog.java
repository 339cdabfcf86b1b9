// Stand-in for the TTVideoEngine SDK's CDN log record (com.ss.ttvideoengine.utils.DataLoaderCDNLog), not served.
package com.ss.ttvideoengine.utils;

import org.json.JSONObject;

public class DataLoaderCDNLog {
    public final JSONObject log;

    public DataLoaderCDNLog(JSONObject log) {
        this.log = log;
    }

    @Override
    public String toString() {
        return String.valueOf(log);
    }
}
