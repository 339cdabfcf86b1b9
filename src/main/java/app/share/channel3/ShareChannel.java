/*
 * Describes a share target: a handler for a given context, plus an icon id, display name and
 * package name.
 */
package app.share.channel3;

import android.content.Context;

public interface ShareChannel {
    ShareChannelHandler getChannel(Context context);

    int getChannelIcon();

    String getChannelName();

    String getPackageName();
}
