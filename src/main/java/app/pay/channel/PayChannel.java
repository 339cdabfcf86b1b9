/*
 * Marker type returned by createChannel; PayManager casts it to AbstractPayChannel.
 */
package app.pay.channel;

public interface PayChannel {
}
