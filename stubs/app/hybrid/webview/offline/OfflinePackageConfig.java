package app.hybrid.webview.offline;

import android.webkit.WebResourceResponse;

/**
 * Stand-in for the hybrid offline package SDK: whether offline packages are on (off unless set)
 * and the store that answers a url from them.
 */
public class OfflinePackageConfig {

    public boolean offlineEnabled;
    public ResourceStore resourceStore;

    public interface ResourceStore {
        WebResourceResponse getResponse(String url);
    }

    public static class OfflineHolder {
        public static OfflinePackageConfig config = new OfflinePackageConfig();
    }
}
