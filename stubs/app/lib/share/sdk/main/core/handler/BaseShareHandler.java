// Stand-in for the share SDK's channel handler base: a handler with its context and the channel
// app's API.
package app.lib.share.sdk.main.core.handler;

import android.content.Context;

import app.share.channel3.ShareChannelHandler;
import app.share.guide.ShareAvailability;

public abstract class BaseShareHandler implements ShareChannelHandler {
    protected final Context context;
    protected ShareAvailability availability;

    public BaseShareHandler(Context context) {
        this.context = context;
    }
}
