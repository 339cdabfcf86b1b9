package app.sdk.webview.pool;

/**
 * Stand-in for the byte web view SDK: a pool of web views by tag.
 */
public interface WebViewPool {
}
