package app.net.quality;

/** Stand-in for the TTNet SDK's bandwidth classifier of CDN downloads (no samples: UNKNOWN). */
public class CdnConnectionClassManager {

    private static final CdnConnectionClassManager INSTANCE = new CdnConnectionClassManager();

    public static CdnConnectionClassManager getInstance() {
        return INSTANCE;
    }

    public ConnectionClassManager.ConnectionQuality getBandwidthQuality() {
        return ConnectionClassManager.ConnectionQuality.UNKNOWN;
    }
}
