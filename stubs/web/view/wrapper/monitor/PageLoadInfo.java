/*
 * Holds what is known about one page load as plain public fields (urls, times, counters, error),
 * which its four getters only read back.
 */
package web.view.wrapper.monitor;

/**
 * Stand-in for the web view monitor SDK: what is known about one page load (urls, times,
 * counters, the error).
 */
public class PageLoadInfo {
    public String url;
    public String loadUrl;
    public String originalUrl;
    public String pageUrl;
    public String errorUrl;
    public String errorMsg;
    public String sslErrorMessage;
    public int status;
    public int errorCode;
    public int errorType;
    public int progress;
    public boolean mainFrame;
    public boolean mainFrameError;
    public boolean pageError;
    public boolean loadSuccess;
    public boolean loadDone;
    public boolean fromCache;
    public boolean firstInstance;
    public long startTime;
    public long userStartTime;
    public long loadStartTime;
    public long finishTime;
    public long titleTime;
    public long receivedTitleTime;
    public long attachTime;
    public long detachTime;
    public int resCount;
    public int resourceCount;
    public int resErrorCount;
    public int interceptCount;
    public int offlineCount;
    public int preloadCount;
    public int offlineResCount;
    public int preloadResCount;
    public int customerResCount;

    public String getErrorUrl() {
        return errorUrl;
    }

    public boolean hasResError() {
        return resErrorCount > 0;
    }

    public boolean isSuccess() {
        return loadSuccess;
    }

    public long getAttachTime() {
        return attachTime;
    }
}
