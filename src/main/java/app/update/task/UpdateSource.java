package app.update.task;

/**
 * UpdateTask casts the source to UpdateInfoParser, so implementations need both.
 */
public interface UpdateSource {
}
