package app.share.image;

import app.base.ui.permission.PermissionListener;
import app.base.ui.permission.PermissionManager;

import android.app.Activity;
import android.content.Context;

public class SharePermissionsImpl implements a.c.z.b.a.a.b.f {
    @Override
    public boolean a(Context context, String permission) {
        return PermissionManager.getInstance().hasPermission(context, permission);
    }

    @Override
    public void a(Activity activity, String[] permissions, a.c.z.b.a.a.c.b sharePrivateConfig, final a.c.z.b.a.a.a.e callback) {
        PermissionManager.getInstance().requestPermissions(activity, permissions, new PermissionListener() {
            @Override
            public void onGranted() {
                if (callback != null) {
                    callback.a();
                }

            }

            @Override
            public void onDenied(String permission) {
                if (callback != null) {
                    callback.a(permission);
                }

            }
        });
    }
}
