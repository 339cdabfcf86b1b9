// Stand-in for the TTVideoEngine SDK's video model holder (com.ss.ttvideoengine.model.VideoModel), not served.
package com.ss.ttvideoengine.model;

import com.ss.ttvideoengine.Resolution;

public class VideoModel {
    private VideoRef videoRef;

    public void setVideoRef(VideoRef ref) {
        this.videoRef = ref;
    }

    public VideoRef getVideoRef() {
        return videoRef;
    }

    /** The resolutions the model has streams for, lowest first. */
    public Resolution[] getSupportResolutions() {
        if (videoRef == null) return new Resolution[0];
        java.util.List<Resolution> out = new java.util.ArrayList<>();
        for (Resolution r : Resolution.getAllResolutions()) {
            if (videoRef.getVideoInfo(r, null) != null) out.add(r);
        }
        return out.toArray(new Resolution[0]);
    }

    /**
     * The stream of this resolution. With {@code fallback}, a missing resolution gives the nearest lower
     * one, else the lowest there is.
     */
    public VideoInfo getVideoInfo(Resolution resolution, boolean fallback) {
        if (videoRef == null) return null;
        VideoInfo info = videoRef.getVideoInfo(resolution, null);
        if (info != null || !fallback || videoRef.videoInfoList.isEmpty()) return info;
        VideoInfo best = null;
        for (VideoInfo candidate : videoRef.videoInfoList) {
            int o = candidate.resolution.ordinal();
            if (resolution != null && o <= resolution.ordinal() && (best == null || o > best.resolution.ordinal())) {
                best = candidate;
            }
        }
        if (best != null) return best;
        for (VideoInfo candidate : videoRef.videoInfoList) {
            if (best == null || candidate.resolution.ordinal() < best.resolution.ordinal()) best = candidate;
        }
        return best;
    }
}
