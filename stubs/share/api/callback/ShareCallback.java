// Stand-in for the share SDK's panel callback marker (the app's ShareServiceImpl.ActionCallbackAdapter
// implements it and carries the app's IShareActionCallback).
package share.api.callback;

public interface ShareCallback {
}
