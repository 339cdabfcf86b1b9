/*
 * Declares a listener that receives a success flag, the share request and its result.
 */
package app.share.callback;

import shareapi.model.ShareContent2;
import app.share.model.ShareResult2;

public interface ShareActionCallbacks {
    interface ShareCompletionListener {
        void onResult(boolean success, ShareContent2 shareRequest, ShareResult2 result);
    }
}
