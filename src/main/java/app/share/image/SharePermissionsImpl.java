/*
 * Adapts the share module's permission calls to the app's PermissionManager singleton, relaying
 * grant and denial results to the share callback when one is given.
 */
package app.share.image;

import app.base.ui.permission.PermissionListener;
import app.base.ui.permission.PermissionManager;

import android.app.Activity;
import android.content.Context;

public class SharePermissionsImpl implements share.spi.PermissionManager {
    @Override
    public boolean hasPermission(Context context, String permission) {
        return PermissionManager.getInstance().hasPermission(context, permission);
    }

    @Override
    public void requestPermissions(Activity activity, String[] permissions, shareapi.model.ShareContent2 sharePrivateConfig, final share.api.PermissionCallback callback) {
        // With a null callback the request still runs; only its outcome is dropped.
        PermissionManager.getInstance().requestPermissions(activity, permissions, new PermissionListener() {
            @Override
            public void onGranted() {
                if (callback != null) {
                    callback.onGranted();
                }

            }

            @Override
            public void onDenied(String permission) {
                if (callback != null) {
                    callback.onDenied(permission);
                }

            }
        });
    }
}
