// Stand-in for the TTVideoEngine SDK's parsed video model (com.ss.ttvideoengine.model.VideoRef), not served.
// Reads the video model JSON the back end sends: video_id, video_duration (seconds) and video_list (an array
// or an object of streams, each with definition, main_url, file_hash, bitrate, vwidth, vheight, size).
package com.ss.ttvideoengine.model;

import com.ss.ttvideoengine.Resolution;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

public class VideoRef {
    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_AUDIO = 1;

    public String mVideoId;
    public double mVideoDuration;
    public final List<VideoInfo> videoInfoList = new ArrayList<>();

    public List<VideoInfo> getVideoInfoList() {
        return videoInfoList;
    }

    public void extractFields(JSONObject json) {
        if (json == null) return;
        mVideoId = json.optString("video_id", null);
        mVideoDuration = json.optDouble("video_duration", 0d);
        videoInfoList.clear();
        Object list = json.opt("video_list");
        if (list instanceof JSONArray) {
            JSONArray array = (JSONArray) list;
            for (int i = 0; i < array.length(); i++) {
                add(array.optJSONObject(i));
            }
        } else if (list instanceof JSONObject) {
            JSONObject object = (JSONObject) list;
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                add(object.optJSONObject(keys.next()));
            }
        }
    }

    private void add(JSONObject item) {
        if (item == null) return;
        VideoInfo info = new VideoInfo();
        info.extractFields(item);
        videoInfoList.add(info);
    }

    /** The stream of this resolution; for Auto, the highest one. Null when none matches. */
    public VideoInfo getVideoInfo(Resolution resolution, Map<Integer, String> params) {
        if (resolution == Resolution.Auto) {
            VideoInfo best = null;
            for (VideoInfo info : videoInfoList) {
                if (best == null || info.resolution.ordinal() > best.resolution.ordinal()) best = info;
            }
            return best;
        }
        for (VideoInfo info : videoInfoList) {
            if (info.resolution == resolution) return info;
        }
        return null;
    }
}
