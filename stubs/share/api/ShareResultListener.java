// Stand-in for the share SDK's share result listener.
package share.api;

public interface ShareResultListener {
    void onResult(int code, String msg);
}
