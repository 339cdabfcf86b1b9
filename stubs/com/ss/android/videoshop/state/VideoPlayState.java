// Stand-in for the VideoShop player SDK (not served): the state of one media view's player, read from its engine.
package com.ss.android.videoshop.state;

import android.util.SparseArray;
import com.ss.android.videoshop.api.VideoStateInquirer;
import com.ss.android.videoshop.entity.PlayEntity;
import com.ss.android.videoshop.mediaview.SimpleMediaView;
import com.ss.ttvideoengine.Resolution;
import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.model.VideoInfo;
import com.ss.ttvideoengine.model.VideoModel;

public class VideoPlayState implements VideoStateInquirer {
    private final SimpleMediaView view;

    public VideoPlayState(SimpleMediaView view) {
        this.view = view;
    }

    private TTVideoEngine engine() {
        return view.getVideoEngine();
    }

    @Override
    public boolean isPlaying() {
        TTVideoEngine e = engine();
        return e != null && e.getPlaybackState() == TTVideoEngine.PLAYBACK_STATE_PLAYING;
    }

    @Override
    public boolean isPaused() {
        TTVideoEngine e = engine();
        return e != null && e.getPlaybackState() == TTVideoEngine.PLAYBACK_STATE_PAUSED;
    }

    @Override
    public boolean isCompleted() {
        return view.isCompleted();
    }

    /** Prepared and not released. */
    public boolean isReady() {
        TTVideoEngine e = engine();
        return e != null && e.isPrepared() && !e.isReleased();
    }

    /** A resolution switch cannot start now: the player is not ready yet. */
    public boolean isBusy() {
        return !isReady();
    }

    public boolean isFullscreen() {
        return view.isFullscreen();
    }

    @Override
    public boolean isFullScreen() {
        return view.isFullscreen();
    }

    /** The entity being played (its vid and start position). */
    public PlayEntity getVideoInfo() {
        return view.getPlayEntity();
    }

    public long getPosition() {
        return getCurrentPosition();
    }

    @Override
    public int getDuration() {
        TTVideoEngine e = engine();
        return e == null ? 0 : e.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        TTVideoEngine e = engine();
        return e == null ? 0 : e.getCurrentPlaybackTime();
    }

    public int currentPosition() {
        return getCurrentPosition();
    }

    public VideoModel getVideoModel() {
        return view.getPlayEntity() == null ? null : view.getPlayEntity().getVideoModel();
    }

    /** The resolution asked for (Auto included). */
    public Resolution getCurrentResolution() {
        TTVideoEngine e = engine();
        if (e != null) return e.getCurrentResolution();
        return view.getPlayEntity() == null ? null : view.getPlayEntity().getResolution();
    }

    public Resolution getResolution() {
        return getCurrentResolution();
    }

    /** The resolution actually playing: for Auto, the stream the model picks; null before there is one. */
    public Resolution getAutoResolution() {
        Resolution current = getCurrentResolution();
        VideoModel model = getVideoModel();
        if (model == null || current == null) return current == Resolution.Auto ? null : current;
        VideoInfo info = model.getVideoInfo(current, true);
        return info == null ? (current == Resolution.Auto ? null : current) : info.resolution;
    }

    /** Auto is offered when the model has more than one stream. */
    public boolean isAutoQualityAvailable() {
        VideoModel model = getVideoModel();
        return model != null && model.getVideoRef() != null && model.getVideoRef().getVideoInfoList().size() > 1;
    }

    /** The model's streams, keyed by their resolution's ordinal less one. */
    public SparseArray<VideoInfo> getVideoInfos() {
        SparseArray<VideoInfo> out = new SparseArray<>();
        VideoModel model = getVideoModel();
        if (model == null || model.getVideoRef() == null) return out;
        for (VideoInfo info : model.getVideoRef().getVideoInfoList()) {
            int key = info.resolution.ordinal() - 1;
            if (key >= 0) out.put(key, info);
        }
        return out;
    }
}
