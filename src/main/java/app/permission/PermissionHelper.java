package app.permission;

/** The pay pages' permission requests: the answer comes back to a result listener. */
public class PermissionHelper {

    /** Receives the activity's permission answer as Android hands it over. */
    public interface PermissionResultListener {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }
}
