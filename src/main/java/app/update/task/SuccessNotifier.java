/*
 * UpdateTask posts this to the main thread to hand the parsed download info, together with its
 * updater, to the listener's onAvailableUpdate. The listener must be an AppUpdaterDirector, and
 * nothing happens without one.
 */
package app.update.task;

import app.update.AppUpdater;
import app.update.model.DownloadInfo;
import app.update2.AppUpdaterDirector;

public class SuccessNotifier implements Runnable {

    public final UpdateTask task;
    public final DownloadInfo result;

    public SuccessNotifier(UpdateTask task, DownloadInfo result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        final AppUpdater updater = task.updater;
        final UpdateListener listener = updater.listener;
        if (listener == null) {
            return;
        }

        ((AppUpdaterDirector) listener).onAvailableUpdate(result, updater);
    }
}
