// The share SDK's own channels (copy link, system share): the plumbing they share. ChannelConfig
// creates each by class name with a Context; the handler it gives shares with the caller's context
// (else that one) and answers false for no content.
package share.channel.sdk;

import android.content.Context;

import app.share.channel3.ShareChannel;
import app.share.channel3.ShareChannelHandler;
import shareapi.model.ShareContent2;

public abstract class SdkChannel implements ShareChannel {
    protected final Context context;
    private final int icon;
    private final int name;

    protected SdkChannel(Context context, int icon, int name) {
        this.context = context;
        this.icon = icon;
        this.name = name;
    }

    /** Shares the content through this channel; false when there is nothing to share. */
    protected abstract boolean share(Context context, ShareContent2 content);

    @Override
    public ShareChannelHandler getChannel(Context ctx) {
        final Context c = ctx != null ? ctx : context;
        return content -> content != null && c != null && share(c, content);
    }

    @Override
    public int getChannelIcon() {
        return icon;
    }

    @Override
    public String getChannelName() {
        return context.getString(name);
    }

    @Override
    public String getPackageName() {
        return null;
    }
}
