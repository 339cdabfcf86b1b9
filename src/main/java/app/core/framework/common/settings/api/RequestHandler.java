package app.core.framework.common.settings.api;

/**
 * Handles the settings requests in place of the request service (none is set: Options.handler stays null).
 */
public interface RequestHandler {
}
