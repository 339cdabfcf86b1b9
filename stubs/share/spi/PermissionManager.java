// Stand-in for the share SDK's permission SPI, which the app implements.
package share.spi;

import android.app.Activity;
import android.content.Context;

import share.api.PermissionCallback;
import shareapi.model.ShareContent2;

public interface PermissionManager {
    boolean hasPermission(Context context, String permission);

    void requestPermissions(Activity activity, String[] permissions, ShareContent2 content, PermissionCallback callback);
}
