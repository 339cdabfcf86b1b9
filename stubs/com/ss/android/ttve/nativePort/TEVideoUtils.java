// Stand-in for the video-editor SDK's native video-file probe (ttve TEVideoUtils): reads a file's
// size, rotation, frame rate and bitrate through MediaMetadataRetriever instead of the native decoder.
package com.ss.android.ttve.nativePort;

import android.media.MediaMetadataRetriever;
import java.io.File;

public class TEVideoUtils {
    /** Error code of a path that names no file. */
    public static final int ERROR_FILE_NOT_FOUND = -100;

    /**
     * Fills info: 0 width, 1 height, 2 rotation, 3 duration (ms), 6 frame rate, 7 bitrate; a value
     * the file does not tell stays 0. Returns 0, or ERROR_FILE_NOT_FOUND.
     */
    public static int getVideoFileInfo(String path, int[] info) {
        if (path == null || !new File(path).isFile()) {
            return ERROR_FILE_NOT_FOUND;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            info[0] = read(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            info[1] = read(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            info[2] = read(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            info[3] = read(retriever, MediaMetadataRetriever.METADATA_KEY_DURATION);
            info[6] = read(retriever, MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE);
            info[7] = read(retriever, MediaMetadataRetriever.METADATA_KEY_BITRATE);
        } catch (RuntimeException e) {
            // not a readable media file: its values stay 0
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return 0;
    }

    private static int read(MediaMetadataRetriever retriever, int key) {
        String value = retriever.extractMetadata(key);
        if (value == null) return 0;
        try {
            return (int) Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
