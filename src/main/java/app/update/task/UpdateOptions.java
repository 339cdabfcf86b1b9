/*
 * Abstract base with no members, extended by DefaultOptions and held by the Builder.
 */
package app.update.task;

public abstract class UpdateOptions {
}
