package app.update.task;

import app.update.AppUpdater;
import app.update.model.DownloadInfo;

/**
 * Told about the result of an update check (on the main thread): an update is available, the
 * check failed, or the check was sent.
 */
public interface UpdateListener {

    void onAvailableUpdate(DownloadInfo info, AppUpdater updater);

    void onError(RuntimeException e);

    void onCheckComplete();
}
