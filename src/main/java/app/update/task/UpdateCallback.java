/*
 * Declares no methods; it only types the Builder's callback field.
 */
package app.update.task;

public interface UpdateCallback {
}
