/*
 * Marker interface with no members; it declares no behavior of its own.
 */
package app.share.channel3;

public interface ShareChannelTag {
}
