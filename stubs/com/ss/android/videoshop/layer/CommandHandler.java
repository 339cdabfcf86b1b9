// Stand-in for the VideoShop player SDK (not served): runs a layer's command on the player. The layers reach it
// as the host's command handler or texture surface and call it by several names; each runs the command.
package com.ss.android.videoshop.layer;

import com.ss.android.videoshop.command.VideoEvent;

public interface CommandHandler {
    boolean execute(VideoEvent event);

    default boolean handle(VideoEvent event) {
        return execute(event);
    }

    default boolean dispatch(VideoEvent event) {
        return execute(event);
    }

    default boolean dispatchEvent(VideoEvent event) {
        return execute(event);
    }

    default boolean send(VideoEvent event) {
        return execute(event);
    }

    /** The size of the view the picture is drawn in. */
    int getTextureViewWidth();

    int getTextureViewHeight();
}
