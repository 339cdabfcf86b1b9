// Stand-in for the share SDK's panel item contract (the app's BaseChannel family implements it).
package shareapi.channel;

import android.content.Context;
import android.view.View;

import shareapi.model.ShareContent2;

public interface ShareChannelItem {
    ShareChannelType getChannelType();

    String getTitle();

    int getIconResId();

    void performShare(Context context, View clickedView, ShareContent2 content);

    int getSortOrder();

    String getDescription();

    /** An icon to download when there is no icon resource; none by default. */
    default String getIconUrl() {
        return null;
    }

    /** A text resource that wins over the title; none by default. */
    default int getTextResId() {
        return 0;
    }
}
