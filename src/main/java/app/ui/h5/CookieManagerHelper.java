/*
 * Lazily creates one helper whose construction initialises the WebView CookieSyncManager with the
 * SDK's application context. flushCookies does nothing.
 */
package app.ui.h5;

import android.webkit.CookieSyncManager;

import app.cashier.CashierSdk;

/**
 * Sets up cookie synchronisation for H5 pages.
 */
public class CookieManagerHelper {

    private CookieManagerHelper() {
        if (CashierSdk.getInstance().appContext != null) {
            CookieSyncManager.createInstance(CashierSdk.getInstance().appContext);
        }
    }

    /**
     * The holder class is initialised on its first access, so the constructor runs once then. If
     * no context is set at that moment, no later call retries the setup.
     */
    public static class InstanceHolder {
        public static CookieManagerHelper INSTANCE = new CookieManagerHelper();
    }

    public static CookieManagerHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void flushCookies() {
        // no-op
    }
}
