// Stand-in for the VideoShop player SDK (not served): runs a layer's command on the player.
package com.ss.android.videoshop.layer;

import com.ss.android.videoshop.command.VideoEvent;

public interface CommandHandler {
    boolean execute(VideoEvent event);
}
