// Stand-in for the push SDK's sender interface (the channel that sends tokens up).
package push.core.api;

public interface PushSender {
}
