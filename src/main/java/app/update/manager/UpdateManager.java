/*
 * Starts update checks. For an updater that has a listener, it first tells the listener the check
 * is complete, then creates the updater's task class, hands it the updater and runs it on a new
 * thread.
 */
package app.update.manager;

import app.update.AppUpdater;
import app.update.task.UpdateListener;
import app.update.task.UpdateTask;
import app.update2.AppUpdaterDirector;

public class UpdateManager {

    public static class SingletonHolder {
        public static UpdateManager INSTANCE = new UpdateManager();
    }

    public static UpdateManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public UpdateManager() {
    }

    public void update(final AppUpdater updater) {
        final UpdateListener listener = updater.listener;
        // Without a listener no task starts; a listener that is not an AppUpdaterDirector makes
        // the next cast throw ClassCastException.
        if (listener == null) {
            return;
        }

        ((AppUpdaterDirector) listener).onCheckComplete();

        try {
            final UpdateTask task = updater.taskClass.newInstance();
            task.updater = updater;
            new Thread(task).start();
        } catch (InstantiationException | IllegalAccessException e) {
            return;
        }
    }

    public void stop(AppUpdater updater) {
    }
}
