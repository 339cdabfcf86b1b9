package share.callback;

/**
 * Marker interface. It declares no methods for implementers to provide.
 */
public interface EmptyCallback {
}
