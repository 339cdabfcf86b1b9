package app.core.framework.common.settings.listener;

/**
 * Told about settings requests.
 */
public interface RequestListener {
}
