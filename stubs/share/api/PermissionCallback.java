// Stand-in for the share SDK's permission request callback.
package share.api;

public interface PermissionCallback {
    void onGranted();

    void onDenied(String permission);
}
