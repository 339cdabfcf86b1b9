// Stand-in for the VideoShop player SDK (not served): makes the engine a media view plays with.
package com.ss.android.videoshop.api;

import android.content.Context;
import com.ss.android.videoshop.context.VideoContext;
import com.ss.android.videoshop.entity.PlayEntity;
import com.ss.ttvideoengine.TTVideoEngine;

public interface EngineFactory {
    TTVideoEngine createEngine(Context context, int engineType, PlayEntity playEntity, VideoContext videoContext);
}
