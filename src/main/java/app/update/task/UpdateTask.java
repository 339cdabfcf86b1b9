/*
 * Runs one update check off the main thread. A subclass fetches the response body through
 * parseResponse, and the updater's source parses it into DownloadInfo. A result or
 * RuntimeException is then posted to the main thread as a SuccessNotifier or ErrorNotifier.
 * UpdateManager sets updater before the thread starts.
 */
package app.update.task;

import android.os.Handler;
import android.os.Looper;
import app.update.AppUpdater;
import app.update.director.UpdateInfoParser;
import app.update.model.DownloadInfo;
import app.update.model.RequestSpec;

public abstract class UpdateTask implements Runnable {

    /**
     * Bound to the main looper so notifiers posted from the worker thread run on the UI thread;
     * one handler is shared by all tasks.
     */
    public static Handler mainHandler;

    public AppUpdater updater;

    public final Handler getHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    @Override
    public void run() {
        RuntimeException throwable;

        try {
            if (updater == null) {
                throw new UnsupportedOperationException("AppUpdater not set!");
            }

            // A null request or source, an empty response or a null parse result ends the check
            // with no callback at all.
            final RequestSpec request = updater.request;
            if (request == null) {
                return;
            }

            final String response = parseResponse(request);

            try {
                final UpdateSource source = updater.source;
                if (source == null) {
                    return;
                }
                if (response.isEmpty()) {
                    return;
                }

                // The source must be an UpdateInfoParser; any other UpdateSource raises
                // ClassCastException, which the inner catch reports as an error.
                final UpdateInfoParser parser = (UpdateInfoParser) source;
                final DownloadInfo info = parser.parse(response);
                if (info != null) {
                    updater.check();
                    // The listener is checked before posting, so no notifier is queued when nobody
                    // would receive it.
                    if (updater.listener == null) {
                        return;
                    }

                    getHandler().post(new SuccessNotifier(this, info));
                }

                return;
            } catch (RuntimeException e) {
                throwable = e;
            }

            if (updater.listener != null) {
                getHandler().post(new ErrorNotifier(this, throwable));
            }
        } catch (RuntimeException e) {
            if (updater.listener != null) {
                getHandler().post(new ErrorNotifier(this, e));
            }
        }
    }

    public abstract String parseResponse(RequestSpec requestSpec) throws RuntimeException;
}
