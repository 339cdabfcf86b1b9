package app.preload.cache;

/**
 * The root interface for all releasable resources.
 *
 */
public interface Releasable {

    void close();
}
