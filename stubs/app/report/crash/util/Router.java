// Stand-in for the crash SDK's helpers (the members its upload and schedule code call): logs under
// "npth", the settings the start-up schedule applies (the saved APM config) and the zip of files
// an uploader part carries. The project's npth/util/Router.java (kept out) holds the same kind of
// helpers (logInfo, logErrorThrowable, zipFiles).
package app.report.crash.util;

import android.content.Context;
import android.util.Log;

import app.report.crash.runtime.ConfigStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;

public final class Router {
    private Router() {
    }

    public static void log(Object message) {
        Log.i("npth", String.valueOf(message));
    }

    public static void logError(Throwable throwable) {
        Log.e("npth", "NPTH Catch Error", throwable);
    }

    public static void logEvent(String event, int value, String tag) {
        Log.i("npth", event + " " + tag + "=" + value);
    }

    public static JSONObject collectInfo(Context context) {
        return ConfigStore.load(context);
    }

    /** Writes the files (a folder: the files in it) as one zip; the stream stays open. */
    public static void writeFiles(OutputStream stream, File... files) throws IOException {
        ZipOutputStream zip = new ZipOutputStream(stream);
        byte[] buffer = new byte[8192];
        for (File file : files) {
            File[] children = file == null ? null : file.isDirectory() ? file.listFiles() : new File[]{file};
            if (children == null) continue;
            for (File child : children) {
                if (!child.isFile()) continue;
                zip.putNextEntry(new ZipEntry(child.getName()));
                try (InputStream in = new FileInputStream(child)) {
                    int n;
                    while ((n = in.read(buffer)) != -1) zip.write(buffer, 0, n);
                }
                zip.closeEntry();
            }
        }
        zip.finish();
    }
}
