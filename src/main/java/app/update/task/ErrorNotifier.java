/*
 * UpdateTask posts this to the main thread to pass a failure to the updater's listener, which must
 * be an AppUpdaterDirector; nothing happens without a listener.
 */
package app.update.task;

import app.update2.AppUpdaterDirector;

public class ErrorNotifier implements Runnable {

    public final UpdateTask task;
    public final RuntimeException error;

    public ErrorNotifier(UpdateTask task, RuntimeException error) {
        this.task = task;
        this.error = error;
    }

    @Override
    public void run() {
        final UpdateListener listener = task.updater.listener;
        if (listener == null) {
            return;
        }
        ((AppUpdaterDirector) listener).onError(error);
    }
}
