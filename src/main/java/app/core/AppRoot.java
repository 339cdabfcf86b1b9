package app.core;

/**
 * Marks the root package of the app's own code: ThrowableUtils takes the app's package prefix from
 * this class's name.
 */
public final class AppRoot {
    private AppRoot() {
    }
}
