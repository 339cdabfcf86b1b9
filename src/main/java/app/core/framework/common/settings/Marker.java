package app.core.framework.common.settings;

/**
 * Empty marker interface that declares no methods.
 */
public interface Marker {
}
