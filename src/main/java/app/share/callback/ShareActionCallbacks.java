package app.share.callback;

import app.share.model.ShareContent;
import app.share.model.ShareResult2;

/**
 * Holds the listener that receives a success flag, the request and a result.
 */
public interface ShareActionCallbacks {
    interface ShareCompletionListener {
        void onResult(boolean success, ShareContent shareRequest, ShareResult2 result);
    }
}
