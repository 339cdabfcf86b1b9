// Stand-in for the share SDK's image download callback.
package share.api;

import android.graphics.Bitmap;

public interface ImageCallback {
    void onSuccess(Bitmap bitmap);

    void onFailure();
}
