// Stand-in for the VideoShop player SDK (not served): what to play.
package com.ss.android.videoshop.entity;

import com.ss.ttvideoengine.Resolution;
import com.ss.ttvideoengine.model.VideoModel;

public class PlayEntity {
    private String vid;
    private String localUrl;
    private VideoModel videoModel;
    private Resolution resolution = Resolution.Auto;
    private long startPosition;
    private boolean muted;
    private boolean loop;
    private String tag;

    public String getVid() { return vid; }
    public PlayEntity setVid(String vid) { this.vid = vid; return this; }
    public String getLocalUrl() { return localUrl; }
    public PlayEntity setLocalUrl(String url) { this.localUrl = url; return this; }
    public VideoModel getVideoModel() { return videoModel; }
    public PlayEntity setVideoModel(VideoModel model) { this.videoModel = model; return this; }
    public Resolution getResolution() { return resolution; }
    public PlayEntity setResolution(Resolution r) { this.resolution = r == null ? Resolution.Auto : r; return this; }
    public long getStartPosition() { return startPosition; }
    public PlayEntity setStartPosition(long ms) { this.startPosition = ms; return this; }
    public boolean isMuted() { return muted; }
    public PlayEntity setMuted(boolean muted) { this.muted = muted; return this; }
    public boolean isLoop() { return loop; }
    public PlayEntity setLoop(boolean loop) { this.loop = loop; return this; }
    public String getTag() { return tag; }
    public PlayEntity setTag(String tag) { this.tag = tag; return this; }
}
