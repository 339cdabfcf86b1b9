package app.net.quality;

/**
 * Stand-in for the TTNet SDK's bandwidth classifier: it classes the bandwidth from the samples of
 * finished requests; no request here reports samples, so the quality stays UNKNOWN.
 */
public class ConnectionClassManager {

    public enum ConnectionQuality {
        POOR,
        MODERATE,
        GOOD,
        EXCELLENT,
        UNKNOWN
    }

    private static final ConnectionClassManager INSTANCE = new ConnectionClassManager();

    public static ConnectionClassManager getInstance() {
        return INSTANCE;
    }

    public ConnectionQuality getBandwidthQuality() {
        return ConnectionQuality.UNKNOWN;
    }
}
