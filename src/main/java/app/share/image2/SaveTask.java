package app.share.image2;

import app.lib.social.sdk.core.api.ui.ImageTokenDialog;
import shareapi.model.ShareContent2;

/**
 * The image-token dialog's listener: its save button and dismiss reach the saver and the shared
 * content through it.
 */
public class SaveTask implements ImageTokenDialog.Listener {
    public final ShareImageSaver saver;
    public final ShareContent2 content;

    public SaveTask(ShareImageSaver saver) {
        this.saver = saver;
        this.content = saver.content;
    }
}
