/*
 * Concrete options type that adds no settings to UpdateOptions.
 */
package app.update.manager;

import app.update.task.UpdateOptions;

public class DefaultOptions extends UpdateOptions {
}
