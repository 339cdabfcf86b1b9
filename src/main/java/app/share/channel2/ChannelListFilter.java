package app.share.channel2;

import java.util.Iterator;
import java.util.List;

import app.share.callback.ChannelFilter;
import app.share.panel.ShareDialogApi;
import shareapi.channel.ShareChannel;
import shareapi.channel.ShareChannelItem;

/**
 * Keeps only the channels named in the list (config names such as "wechat" or "qq"), in the panel's
 * order; items that are not channels (system share, copy link) stay.
 */
public class ChannelListFilter extends ChannelFilter.Impl {
    public final List<String> channels;

    public ChannelListFilter(List<String> channels) {
        this.channels = channels;
    }

    public boolean accepts(ShareChannelItem item) {
        if (item == null) return false;
        if (!(item.getChannelType() instanceof ShareChannel)) return true;
        ShareChannel type = (ShareChannel) item.getChannelType();
        if (type == ShareChannel.SYSTEM || type == ShareChannel.COPY_LINK) return true;
        for (String name : channels) {
            if (ShareChannel.fromName(name) == type) return true;
        }
        return false;
    }

    public void fill(ShareDialogApi host, List<List<ShareChannelItem>> rows) {
        for (List<ShareChannelItem> row : rows) {
            Iterator<ShareChannelItem> it = row.iterator();
            while (it.hasNext()) {
                if (!accepts(it.next())) it.remove();
            }
        }
    }
}
