/*
 * Declares an empty interface; ShareChannelItem.getIcon returns it as its type.
 */
package app.share.model2;

public interface ShareCallback {
}
