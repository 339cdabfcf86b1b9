// Stand-in for the TTVideoEngine SDK's stream description (com.ss.ttvideoengine.model.VideoInfo), not served.
package com.ss.ttvideoengine.model;

import com.ss.ttvideoengine.Resolution;
import org.json.JSONObject;

public class VideoInfo {
    public static final int VALUE_DEFINITION = 7;
    public static final int VALUE_MAIN_URL = 0;
    public static final int VALUE_FILE_HASH = 15;
    public static final int VALUE_FILE_KEY = 15;

    public String mDefinition = "";
    public String mMainUrl = "";
    public String mFileHash = "";
    public int mBitrate;
    public int mVWidth;
    public int mVHeight;
    public long mSize;
    public Resolution resolution = Resolution.Undefine;

    public Resolution getResolution() {
        return resolution;
    }

    /** 7: the definition ("720p"), 0: the main URL, 15: the file hash (the cache key); else null. */
    public String getValueStr(int key) {
        switch (key) {
            case VALUE_DEFINITION:
                return mDefinition;
            case VALUE_MAIN_URL:
                return mMainUrl;
            case VALUE_FILE_HASH:
                return mFileHash;
            default:
                return null;
        }
    }

    /** Reads one entry of a video model's "video_list". */
    public void extractFields(JSONObject json) {
        mDefinition = json.optString("definition", "");
        mMainUrl = json.optString("main_url", "");
        mFileHash = json.optString("file_hash", "");
        mBitrate = json.optInt("bitrate");
        mVWidth = json.optInt("vwidth");
        mVHeight = json.optInt("vheight");
        mSize = json.optLong("size");
        Resolution r = Resolution.fromDefinition(mDefinition);
        resolution = r == null ? Resolution.Undefine : r;
    }
}
