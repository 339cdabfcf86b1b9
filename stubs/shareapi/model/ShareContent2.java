// Stand-in for the share SDK's share content model: what is shared, to which channel, from which panel.
package shareapi.model;

import android.graphics.Bitmap;

import org.json.JSONObject;

import app.share.callback.LoadingIndicator;
import shareapi.channel.ShareChannel;

public class ShareContent2 implements Cloneable {
    public ShareChannel channel;
    public String panelId;
    public JSONObject extraParams;
    public String title;
    public String text;
    public String description;
    public String url;
    public String targetUrl;
    public String webpageUrl;
    public String imageUrl;
    public String imagePath;
    public String videoPath;
    public String videoUrl;
    public String remoteUrl;
    public Bitmap bitmap;
    /** How the channel shares it (null: a plain share). */
    public app.lib.share.sdk.main.api.model.ShareMode mode;
    /** What is shared (ALL: the channel tries each form). */
    public ShareContentType type = ShareContentType.ALL;
    public app.lib.share.sdk.main.api.model.ShareExtra extra;
    /** The share token (from the share server), for a video share. */
    public String token;
    /** The token the share server made for a token share (its dialog's title, token text, description). */
    public app.lib.social.sdk.core.api.model.TokenShareInfo tokenShareInfo;
    public Bitmap image;
    public LoadingIndicator loadingIndicator;

    public ShareContent2() {
    }

    public ShareContent2(ShareContent2 from) {
        if (from != null) {
            channel = from.channel;
            panelId = from.panelId;
            extraParams = from.extraParams;
            title = from.title;
            text = from.text;
            description = from.description;
            url = from.url;
            targetUrl = from.targetUrl;
            webpageUrl = from.webpageUrl;
            imageUrl = from.imageUrl;
            imagePath = from.imagePath;
            videoPath = from.videoPath;
            videoUrl = from.videoUrl;
            remoteUrl = from.remoteUrl;
            bitmap = from.bitmap;
            mode = from.mode;
            type = from.type;
            extra = from.extra;
            token = from.token;
            tokenShareInfo = from.tokenShareInfo;
            image = from.image;
            loadingIndicator = from.loadingIndicator;
        }
    }

    @Override
    public ShareContent2 clone() {
        return new ShareContent2(this);
    }

    public LoadingIndicator getLoadingIndicator() {
        return loadingIndicator;
    }

    /** The last share step the SDK reported for this content ("done", "finish", "event", "error"). */
    public volatile String lastEvent;

    public void notifyDone() {
        report("done");
    }

    public void onShareFinish() {
        report("finish");
    }

    public void notifyEvent() {
        report("event");
    }

    public void onError() {
        report("error");
    }

    private void report(String event) {
        lastEvent = event;
        share.util.ShareLog.log("ShareContent", event + " " + channel);
    }
}
