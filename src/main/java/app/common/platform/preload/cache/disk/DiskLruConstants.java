package app.common.platform.preload.cache.disk;

/**
 * Version of the preload cache's disk layout.
 */
public final class DiskLruConstants {
    public static final int appVersion = 1;

    private DiskLruConstants() {
    }
}
