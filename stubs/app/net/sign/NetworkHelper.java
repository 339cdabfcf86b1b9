package app.net.sign;

/**
 * Stand-in for the TTNet SDK's init callbacks: the bases of the hook told when the network engine
 * (Cronet) starts and of the sink of request logs; the app subclasses them as they are.
 */
public final class NetworkHelper {

    private NetworkHelper() {
    }

    public static class InitHook<T> {
    }

    public static class LogSink<T> {
    }
}
