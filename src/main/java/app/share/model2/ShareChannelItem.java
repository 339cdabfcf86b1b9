/*
 * Describes one selectable share channel and performs its share, given a context, a view and the
 * content.
 */
package app.share.model2;

import shareapi.model.ShareContent2;

import android.content.Context;
import android.view.View;

public interface ShareChannelItem {

    ShareCallback getIcon();

    int getType();

    String getTitle();

    int getPlatform();

    String getDescription();

    void share(Context context, View view, ShareContent2 content2);
}
