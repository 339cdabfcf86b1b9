// Stand-in for the VideoShop player SDK's media view (com.ss.android.videoshop), which is not served.
// A FrameLayout that plays its PlayEntity with a TTVideoEngine (the engine stand-in renders nothing), hosts
// layers over it, turns the engine's callbacks into VideoStateListener calls and layer events, and runs the
// layers' commands (play, pause, seek, replay, retry, speed, resolution, leave full screen).
package com.ss.android.videoshop.mediaview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import com.ss.android.videoshop.api.EngineFactory;
import com.ss.android.videoshop.api.VideoStateListener;
import com.ss.android.videoshop.command.ResolutionEvent;
import com.ss.android.videoshop.command.VideoEvent;
import com.ss.android.videoshop.context.VideoContext;
import com.ss.android.videoshop.entity.PlayEntity;
import com.ss.android.videoshop.event.BaseEvent;
import com.ss.android.videoshop.event.BufferEvent;
import com.ss.android.videoshop.event.CodeEvent;
import com.ss.android.videoshop.event.ProgressEvent;
import com.ss.android.videoshop.event.FullscreenChangeEvent;
import com.ss.android.videoshop.layer.ActionDispatcherImpl;
import com.ss.android.videoshop.layer.BaseLayer;
import com.ss.android.videoshop.layer.CommandHandler;
import com.ss.android.videoshop.state.VideoPlayState;
import com.ss.ttvideoengine.Resolution;
import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.VideoEngineListener;
import com.ss.ttvideoengine.utils.Error;
import java.util.ArrayList;
import java.util.List;

public class SimpleMediaView extends FrameLayout implements CommandHandler {
    private static final long PROGRESS_INTERVAL_MS = 500;

    private final RelativeLayout layerContainer;
    private final VideoPlayState state = new VideoPlayState(this);
    private final ActionDispatcherImpl host;
    private final List<VideoStateListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlayEntity playEntity;
    private EngineFactory engineFactory;
    private TTVideoEngine engine;
    private boolean completed;
    private boolean fullscreen;
    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            if (engine == null || engine.getPlaybackState() != TTVideoEngine.PLAYBACK_STATE_PLAYING) return;
            long pos = engine.getCurrentPlaybackTime();
            for (VideoStateListener l : listeners()) {
                l.onProgressUpdate(state, playEntity, pos);
                l.onPlayProgressChanged(state, playEntity, pos);
            }
            host.notifyEvent(new ProgressEvent(pos, engine.getDuration()));
            handler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    public SimpleMediaView(Context context) {
        this(context, null);
    }

    public SimpleMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        layerContainer = new RelativeLayout(context);
        addView(layerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        host = new ActionDispatcherImpl(layerContainer, state, this);
    }

    // ---- set-up ----

    public void setPlayEntity(PlayEntity entity) {
        if (engine != null && entity != playEntity) {
            engine.release();
            engine = null;
        }
        this.playEntity = entity;
        this.completed = false;
    }

    public PlayEntity getPlayEntity() {
        return playEntity;
    }

    public void setEngineFactory(EngineFactory factory) {
        this.engineFactory = factory;
    }

    public void registerVideoStateListener(VideoStateListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void unregisterVideoStateListener(VideoStateListener listener) {
        listeners.remove(listener);
    }

    public void addLayers(BaseLayer... layers) {
        for (BaseLayer layer : layers) host.addLayer(layer);
    }

    public void removeLayer(BaseLayer layer) {
        host.removeLayer(layer);
    }

    public ActionDispatcherImpl getLayerHost() {
        return host;
    }

    public VideoPlayState getVideoStateInquirer() {
        return state;
    }

    public TTVideoEngine getVideoEngine() {
        return engine;
    }

    /** The engine stand-in renders no frames, so there is no frame to grab. */
    public Bitmap getVideoFrame() {
        return null;
    }

    public boolean isCompleted() {
        return completed;
    }

    public boolean isPlaying() {
        return state.isPlaying();
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public void setMute(boolean mute) {
        if (playEntity != null) playEntity.setMuted(mute);
        if (engine != null) engine.setIsMute(mute);
        for (VideoStateListener l : listeners()) l.onMuteChanged(state, playEntity, mute);
    }

    public void setFullscreen(boolean full) {
        if (full == fullscreen) return;
        fullscreen = full;
        host.notifyEvent(new FullscreenChangeEvent(full));
        for (VideoStateListener l : listeners()) l.onFullScreenChanged(state, playEntity, full, 0, false, false);
    }

    // ---- playback ----

    public void play() {
        if (playEntity == null) return;
        VideoContext vc = VideoContext.a(getContext());
        if (vc != null) vc.setCurrent(this);
        if (engine == null) {
            engine = engineFactory != null
                    ? engineFactory.createEngine(getContext(), 0, playEntity, vc)
                    : new TTVideoEngine(getContext(), 0);
            engine.setListener(new EngineBridge());
            if (playEntity.getVideoModel() != null) engine.setVideoModel(playEntity.getVideoModel());
            else if (playEntity.getLocalUrl() != null) engine.setLocalURL(playEntity.getLocalUrl());
            else engine.setVideoID(playEntity.getVid());
            engine.configResolution(playEntity.getResolution());
            engine.setStartTime((int) playEntity.getStartPosition());
            engine.setLooping(playEntity.isLoop());
            engine.setIsMute(playEntity.isMuted());
            for (VideoStateListener l : listeners()) l.onEngineCreated(state, playEntity);
        }
        completed = false;
        host.notifyEvent(new CodeEvent(CodeEvent.PLAY));
        engine.play();
    }

    public void pause() {
        if (engine != null) engine.pause();
    }

    public void seekTo(long position) {
        if (engine == null) return;
        host.notifyEvent(new CodeEvent(CodeEvent.SEEK_START, position));
        for (VideoStateListener l : listeners()) l.onSeekTo(state, playEntity, (int) position);
        completed = false;
        engine.seekTo((int) position, null);
    }

    public void release() {
        handler.removeCallbacks(progressTick);
        if (engine != null) {
            engine.release();
            engine = null;
            host.notifyEvent(new CodeEvent(CodeEvent.RELEASE));
        }
    }

    public boolean notifyEvent(BaseEvent event) {
        return host.notifyEvent(event);
    }

    @Override
    public boolean execute(VideoEvent event) {
        if (event == null) return false;
        if (event instanceof ResolutionEvent) {
            Resolution r = ((ResolutionEvent) event).resolution;
            if (playEntity != null) playEntity.setResolution(r);
            if (engine != null) engine.configResolution(r);
            for (VideoStateListener l : listeners()) {
                l.onResolutionChanged(state, playEntity, r, ((ResolutionEvent) event).byUser);
            }
            return true;
        }
        switch (event.getCode()) {
            case VideoEvent.PLAY:
                play();
                return true;
            case VideoEvent.PAUSE:
                pause();
                return true;
            case VideoEvent.SEEK:
                Object p = event.getParam();
                if (p instanceof Number) seekTo(((Number) p).longValue());
                return true;
            case VideoEvent.REPLAY:
                for (VideoStateListener l : listeners()) l.onReplay(state, playEntity);
                if (engine != null) engine.seekTo(0, null);
                play();
                return true;
            case VideoEvent.RETRY:
                for (VideoStateListener l : listeners()) l.onRetry(state, playEntity);
                host.notifyEvent(new CodeEvent(CodeEvent.RETRY));
                release();
                play();
                return true;
            case VideoEvent.SPEED:
                Object s = event.getParam();
                if (s instanceof Number && engine != null) {
                    float speed = ((Number) s).floatValue();
                    engine.setSpeed(speed);
                    host.notifyEvent(new CodeEvent(CodeEvent.SPEED_CHANGE, speed));
                    for (VideoStateListener l : listeners()) l.onSpeedChanged(state, playEntity, (int) (speed * 100));
                }
                return true;
            case VideoEvent.ENTER_FULLSCREEN:
                setFullscreen(true);
                return true;
            case VideoEvent.EXIT_FULLSCREEN:
                setFullscreen(false);
                return true;
            default:
                return false;
        }
    }

    @Override
    public int getTextureViewWidth() {
        return getWidth();
    }

    @Override
    public int getTextureViewHeight() {
        return getHeight();
    }

    private List<VideoStateListener> listeners() {
        return new ArrayList<>(listeners);
    }

    private class EngineBridge implements VideoEngineListener {
        @Override
        public void onPrepare(TTVideoEngine e) {
            for (VideoStateListener l : listeners()) l.onPrepare(state, playEntity);
        }

        @Override
        public void onPrepared(TTVideoEngine e) {
            for (VideoStateListener l : listeners()) l.onVideoPrepared(state, playEntity);
            host.notifyEvent(new CodeEvent(CodeEvent.PREPARED));
            // The stand-in engine has the whole video at hand once prepared.
            host.notifyEvent(new BufferEvent(100));
        }

        @Override
        public void onRenderStart(TTVideoEngine e) {
            for (VideoStateListener l : listeners()) {
                l.onRenderStart(state, playEntity);
                l.onVideoStart(state, playEntity, VideoContext.a(getContext()), false, 0, false, false);
            }
            host.notifyEvent(new CodeEvent(CodeEvent.RENDER_START));
        }

        @Override
        public void onPlaybackStateChanged(TTVideoEngine e, int playbackState) {
            for (VideoStateListener l : listeners()) l.onPlaybackStateChanged(state, playEntity, playbackState);
            if (playbackState == TTVideoEngine.PLAYBACK_STATE_PLAYING) {
                for (VideoStateListener l : listeners()) l.onPlayStateChanged(state, playEntity, true);
                host.notifyEvent(new CodeEvent(CodeEvent.PLAYING));
                handler.removeCallbacks(progressTick);
                handler.post(progressTick);
            } else if (playbackState == TTVideoEngine.PLAYBACK_STATE_PAUSED) {
                for (VideoStateListener l : listeners()) {
                    l.onPlayStateChanged(state, playEntity, false);
                    l.onVideoPause(state, playEntity);
                    l.onVideoPaused(state, playEntity);
                }
                host.notifyEvent(new CodeEvent(CodeEvent.PAUSE));
            }
        }

        @Override
        public void onLoadStateChanged(TTVideoEngine e, int loadState) {
            boolean loading = loadState == TTVideoEngine.LOAD_STATE_STALLED;
            for (VideoStateListener l : listeners()) l.onLoadingChanged(state, playEntity, loading);
            host.notifyEvent(new CodeEvent(loading ? CodeEvent.BUFFER_START : CodeEvent.BUFFER_END));
        }

        @Override
        public void onVideoSizeChanged(TTVideoEngine e, int width, int height) {
            for (VideoStateListener l : listeners()) l.onVideoSizeChanged(state, playEntity, width, height);
        }

        @Override
        public void onStreamChanged(TTVideoEngine e, int type) {
            host.notifyEvent(new CodeEvent(CodeEvent.STREAM_CHANGED, type));
        }

        @Override
        public void onCompletion(TTVideoEngine e) {
            completed = true;
            for (VideoStateListener l : listeners()) l.onVideoCompleted(state, playEntity);
            host.notifyEvent(new CodeEvent(CodeEvent.COMPLETED));
        }

        @Override
        public void onError(Error error) {
            handler.removeCallbacks(progressTick);
            for (VideoStateListener l : listeners()) {
                l.onError(state, playEntity, error);
                l.onPlayError(state, playEntity, error);
            }
            host.notifyEvent(new CodeEvent(CodeEvent.ERROR, error));
        }
    }
}
