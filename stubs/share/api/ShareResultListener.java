// Stand-in for the share SDK's result listener marker (callers pass an empty one).
package share.api;

public interface ShareResultListener {
}
