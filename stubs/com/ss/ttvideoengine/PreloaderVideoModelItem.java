// Stand-in for the TTVideoEngine SDK's preload task (com.ss.ttvideoengine.PreloaderVideoModelItem), not served.
package com.ss.ttvideoengine;

import com.ss.ttvideoengine.model.VideoInfo;
import com.ss.ttvideoengine.model.VideoModel;
import java.util.Map;

public class PreloaderVideoModelItem {
    public final VideoModel mVideoModel;
    public final Resolution mResolution;
    public final long mPreloadSize;
    public final Map<String, String> mParams;
    IPreLoaderItemCallBackListener listener;
    int priority;

    public PreloaderVideoModelItem(VideoModel videoModel, Resolution resolution, long preloadSize, Map<String, String> params) {
        this.mVideoModel = videoModel;
        this.mResolution = resolution;
        this.mPreloadSize = preloadSize;
        this.mParams = params;
    }

    public void setCallBackListener(IPreLoaderItemCallBackListener listener) {
        this.listener = listener;
    }

    public void setPriorityLevel(int level) {
        this.priority = level;
    }

    VideoInfo info() {
        return mVideoModel == null ? null : mVideoModel.getVideoInfo(mResolution, true);
    }

    /** The stream's size in bytes, else the preload size when the model does not tell. */
    long mediaSize() {
        VideoInfo info = info();
        return info != null && info.mSize > 0 ? info.mSize : mPreloadSize;
    }
}
