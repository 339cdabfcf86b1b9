package app.sdk.webview.kernel;

import android.content.Context;

/**
 * Stand-in for the byte web view SDK's kernel manager: the system web view is the kernel.
 */
public class KernelManager {
    private static final KernelManager INSTANCE = new KernelManager();
    public boolean initialized;

    public static KernelManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, Object listener) {
        initialized = true;
    }
}
