// Stand-in for the TTVideoEngine SDK's player (com.ss.ttvideoengine.TTVideoEngine), which is not served.
// A plain player: it decodes and renders nothing, keeps the options it is given, and plays a clock over the
// model's duration on the main looper, reporting prepared, render start, play/pause, seek and completion to
// the listener set with setListener(). Static members stand for the shared data loader (preload cache).
package com.ss.ttvideoengine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import com.ss.ttvideoengine.model.VideoInfo;
import com.ss.ttvideoengine.model.VideoModel;
import com.ss.ttvideoengine.net.TTVNetClient;
import java.util.HashMap;
import java.util.Map;

public class TTVideoEngine {
    public static final int PLAYBACK_STATE_STOPPED = 0;
    public static final int PLAYBACK_STATE_PLAYING = 1;
    public static final int PLAYBACK_STATE_PAUSED = 2;
    public static final int PLAYBACK_STATE_ERROR = 3;
    public static final int LOAD_STATE_UNKNOWN = 0;
    public static final int LOAD_STATE_PLAYABLE = 1;
    public static final int LOAD_STATE_STALLED = 2;
    /** Duration used when the model gives none (ms). */
    public static final int DEFAULT_DURATION = 60_000;

    private static final Map<Integer, Integer> globalInts = new HashMap<>();
    private static final Map<Integer, String> globalStrings = new HashMap<>();

    private final Context context;
    private final int type;
    private final Map<Integer, Integer> options = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TTVNetClient netClient;
    private VideoEngineListener listener;
    private VideoModel videoModel;
    private String videoId;
    private String localUrl;
    private Resolution resolution = Resolution.Auto;
    private Surface surface;
    private boolean looping;
    private boolean mute;
    private float volume = 1f;
    private float speed = 1f;
    private int startTime;
    private int duration;
    private boolean prepared;
    private boolean released;
    private int playbackState = PLAYBACK_STATE_STOPPED;
    private int positionAtMark;
    private long markUptime;
    private final Runnable completion = this::complete;

    public TTVideoEngine(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    // ---- global settings and the shared data loader ----

    public static void setIntValue(int key, int value) {
        globalInts.put(key, value);
    }

    public static void setStringValue(int key, String value) {
        globalStrings.put(key, value);
    }

    public static int getIntValue(int key) {
        Integer v = globalInts.get(key);
        return v == null ? 0 : v;
    }

    public static String getStringValue(int key) {
        return globalStrings.get(key);
    }

    public static void setDataLoaderListener(DataLoaderListener listener) {
        DataLoaderHelper.getDataLoader().listener = listener;
    }

    public static void startDataLoader(Context context) throws Exception {
        DataLoaderHelper.getDataLoader().started = true;
    }

    /** What the preload cache holds for a file key, or null. */
    public static DataLoaderHelper.DataLoaderCacheInfo getCacheInfo(String key) {
        if (key == null) return null;
        synchronized (DataLoaderHelper.getDataLoader()) {
            return DataLoaderHelper.getDataLoader().cache.get(key);
        }
    }

    /** Queues a preload; with the loader started it runs at once (nothing is fetched, the bytes count as cached). */
    public static void addTask(PreloaderVideoModelItem item) {
        if (item == null) return;
        VideoInfo info = item.info();
        String key = info != null ? info.getValueStr(VideoInfo.VALUE_FILE_KEY) : null;
        if (key == null) {
            if (item.listener != null) {
                item.listener.preloadItemInfo(new PreLoaderItemCallBackInfo(PreLoaderItemCallBackInfo.KEY_FAIL));
            }
            return;
        }
        DataLoaderHelper loader = DataLoaderHelper.getDataLoader();
        synchronized (loader) {
            loader.tasks.put(key, item);
            if (loader.started) {
                // Success reaches the item's listener inside this call, whereas the real loader
                // downloads in the background and reports progress and the result later.
                loader.run(key, item);
            }
        }
    }

    public static void cancelPreloadTask(String key) {
        DataLoaderHelper.getDataLoader().cancel(key);
    }

    public static void cancelAllPreloadTasks() {
        DataLoaderHelper loader = DataLoaderHelper.getDataLoader();
        synchronized (loader) {
            for (String key : loader.tasks.keySet().toArray(new String[0])) {
                loader.cancel(key);
            }
        }
    }

    // ---- one engine ----

    public void setIntOption(int key, int value) {
        options.put(key, value);
    }

    public int getIntOption(int key) {
        Integer v = options.get(key);
        return v == null ? 0 : v;
    }

    public void setNetworkClient(TTVNetClient client) {
        this.netClient = client;
    }

    public TTVNetClient getNetworkClient() {
        return netClient;
    }

    public Context getContext() {
        return context;
    }

    public int getType() {
        return type;
    }

    public void setListener(VideoEngineListener listener) {
        this.listener = listener;
    }

    public void setVideoModel(VideoModel model) {
        this.videoModel = model;
        this.prepared = false;
    }

    public VideoModel getVideoModel() {
        return videoModel;
    }

    public void setVideoID(String videoId) {
        this.videoId = videoId;
        this.prepared = false;
    }

    public String getVideoID() {
        return videoId;
    }

    public void setLocalURL(String url) {
        this.localUrl = url;
        this.prepared = false;
    }

    public void setDirectURL(String url) {
        setLocalURL(url);
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public boolean isLooping() {
        return looping;
    }

    public void setIsMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isMute() {
        return mute;
    }

    public void setVolume(float left, float right) {
        this.volume = Math.max(left, right);
    }

    public float getVolume() {
        return volume;
    }

    public void setStartTime(int startTimeMs) {
        this.startTime = Math.max(0, startTimeMs);
    }

    public void setSpeed(float speed) {
        int pos = getCurrentPlaybackTime();
        this.speed = speed > 0 ? speed : 1f;
        mark(pos);
        if (playbackState == PLAYBACK_STATE_PLAYING) scheduleCompletion();
    }

    public float getSpeed() {
        return speed;
    }

    public void configResolution(Resolution resolution) {
        Resolution old = this.resolution;
        this.resolution = resolution == null ? Resolution.Auto : resolution;
        if (listener != null && old != this.resolution && prepared) {
            listener.onStreamChanged(this, 0);
        }
    }

    public Resolution getCurrentResolution() {
        return resolution;
    }

    public int getDuration() {
        return duration;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isReleased() {
        return released;
    }

    /**
     * The position comes from the uptime clock scaled by speed, not from decoded frames, so it
     * advances while playing even with no surface set.
     */
    public int getCurrentPlaybackTime() {
        if (playbackState != PLAYBACK_STATE_PLAYING) return positionAtMark;
        long elapsed = (long) ((SystemClock.uptimeMillis() - markUptime) * speed);
        return (int) Math.min(duration, positionAtMark + elapsed);
    }

    /** Prepares (once per source) and plays from the start time or the paused position. */
    public void play() {
        if (released) return;
        if (videoModel == null && videoId == null && localUrl == null) {
            fail(new com.ss.ttvideoengine.utils.Error("kTTVideoErrorDomainVideoOwnPlayer", -10000));
            return;
        }
        // Preparing here is synchronous: onPrepare, onVideoSizeChanged, onPrepared, the playable
        // load state and onRenderStart all reach the listener before play() returns, whereas the
        // real engine opens the stream and reports these later from its own callbacks.
        if (!prepared) {
            if (listener != null) listener.onPrepare(this);
            duration = sourceDuration();
            prepared = true;
            mark(Math.min(startTime, duration));
            if (listener != null) {
                listener.onVideoSizeChanged(this, sourceWidth(), sourceHeight());
                listener.onPrepared(this);
                listener.onLoadStateChanged(this, LOAD_STATE_PLAYABLE);
            }
            setState(PLAYBACK_STATE_PLAYING);
            if (listener != null) listener.onRenderStart(this);
        } else if (playbackState != PLAYBACK_STATE_PLAYING) {
            if (positionAtMark >= duration) mark(0);
            setState(PLAYBACK_STATE_PLAYING);
        }
    }

    public void pause() {
        if (playbackState != PLAYBACK_STATE_PLAYING) return;
        mark(getCurrentPlaybackTime());
        setState(PLAYBACK_STATE_PAUSED);
    }

    public void stop() {
        if (playbackState == PLAYBACK_STATE_STOPPED) return;
        mark(getCurrentPlaybackTime());
        setState(PLAYBACK_STATE_STOPPED);
    }

    public void release() {
        stop();
        handler.removeCallbacksAndMessages(null);
        released = true;
        prepared = false;
    }

    /**
     * Releases synchronously on the calling thread, whereas the real engine's releaseAsync
     * releases in the background.
     */
    public void releaseAsync() {
        release();
    }

    /**
     * The seek listener always hears success at once, inside this call, whereas the real engine
     * reports seek completion only after the player has seeked.
     */
    public void seekTo(int msec, SeekCompletionListener seekListener) {
        int target = Math.max(0, prepared ? Math.min(msec, duration) : msec);
        if (!prepared) {
            startTime = target;
        }
        mark(target);
        if (playbackState == PLAYBACK_STATE_PLAYING) scheduleCompletion();
        if (seekListener != null) seekListener.onCompletion(true);
    }

    private void mark(int position) {
        positionAtMark = position;
        markUptime = SystemClock.uptimeMillis();
    }

    private void setState(int state) {
        handler.removeCallbacks(completion);
        playbackState = state;
        if (state == PLAYBACK_STATE_PLAYING) scheduleCompletion();
        if (listener != null) listener.onPlaybackStateChanged(this, state);
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completion);
        long left = (long) ((duration - positionAtMark) / speed);
        handler.postDelayed(completion, Math.max(0, left));
    }

    private void complete() {
        if (playbackState != PLAYBACK_STATE_PLAYING) return;
        mark(duration);
        if (listener != null) listener.onCompletion(this);
        if (looping) {
            mark(0);
            scheduleCompletion();
        } else {
            setState(PLAYBACK_STATE_STOPPED);
        }
    }

    private void fail(com.ss.ttvideoengine.utils.Error error) {
        handler.removeCallbacks(completion);
        playbackState = PLAYBACK_STATE_ERROR;
        if (listener != null) listener.onError(error);
    }

    private int sourceDuration() {
        if (videoModel != null && videoModel.getVideoRef() != null && videoModel.getVideoRef().mVideoDuration > 0) {
            return (int) (videoModel.getVideoRef().mVideoDuration * 1000);
        }
        return DEFAULT_DURATION;
    }

    private VideoInfo firstInfo() {
        if (videoModel == null || videoModel.getVideoRef() == null) return null;
        return videoModel.getVideoInfo(resolution, true);
    }

    private int sourceWidth() {
        VideoInfo info = firstInfo();
        return info == null ? 0 : info.mVWidth;
    }

    private int sourceHeight() {
        VideoInfo info = firstInfo();
        return info == null ? 0 : info.mVHeight;
    }
}
