package web.view.wrapper.monitor;

import android.webkit.WebView;

/**
 * Stand-in for the web view monitor SDK: one statistic module of a page monitor, told about the
 * page's life (start, load result, resource errors, visibility, focus, detach).
 */
public abstract class MonitorModule {

    public boolean isEnabled() {
        return true;
    }

    public void onPageStart(PageLoadInfo info, WebView webView) {
    }

    public void onDetach(PageLoadInfo info, WebView webView) {
    }

    public void onFocusChanged(PageLoadInfo info, WebView webView, boolean hasFocus) {
    }

    /** A module that follows the page's events. */
    public abstract static class PageEventListener extends MonitorModule {

        public void onPageError(PageLoadInfo info, WebView webView) {
        }

        public void onPageLoadSuccess(PageLoadInfo info, WebView webView) {
        }

        public void onPageLoadFailure(PageLoadInfo info, WebView webView) {
        }

        public void onResLoadError(PageLoadInfo info, WebView webView, String errorUrl) {
        }

        public void onPageVisibility(PageLoadInfo info, WebView webView, boolean visibility) {
        }

        public void onPageDetach(PageLoadInfo info, WebView webView) {
        }

        @Override
        public void onDetach(PageLoadInfo info, WebView webView) {
            onPageDetach(info, webView);
        }

        @Override
        public void onFocusChanged(PageLoadInfo info, WebView webView, boolean hasFocus) {
            onPageVisibility(info, webView, hasFocus);
        }
    }
}
