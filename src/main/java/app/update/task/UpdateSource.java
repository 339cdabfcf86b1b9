/*
 * Turns a response body into DownloadInfo; UpdateTask casts it to UpdateInfoParser before parsing.
 */
package app.update.task;

import app.update.model.DownloadInfo;

public interface UpdateSource {

    DownloadInfo parse(String json);
}
