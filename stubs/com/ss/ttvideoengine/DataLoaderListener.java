// Stand-in for the TTVideoEngine SDK's data loader callback (com.ss.ttvideoengine.DataLoaderListener), not served.
package com.ss.ttvideoengine;

import com.ss.ttvideoengine.utils.DataLoaderCDNLog;
import com.ss.ttvideoengine.utils.Error;
import java.util.Map;
import org.json.JSONObject;

public interface DataLoaderListener {
    boolean loadLibrary(String libName);

    void onNotify(int what, long code, long param, String info);

    void onLogInfo(int what, String logType, JSONObject log);

    void onNotifyCDNLog(JSONObject log);

    void onNotifyCDNLog(DataLoaderCDNLog log);

    void onTaskProgress(DataLoaderHelper.DataLoaderTaskProgressInfo info);

    void dataLoaderError(String videoId, int errorType, Error error);

    String getCheckSumInfo(String fileKey);

    String apiStringForFetchVideoModel(Map<String, String> params, String videoId, Resolution resolution);

    String authStringForFetchVideoModel(String videoId, Resolution resolution);
}
