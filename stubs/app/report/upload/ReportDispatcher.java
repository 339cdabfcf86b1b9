// Stand-in for the crash SDK's report dispatcher: a caught crash is written as a JSON file in the
// SDK's folder (files/npth/crash); each report then goes to the crash collector in a gzip
// multipart POST (the app's MultipartUploader) and its file is deleted once the collector has it.
// The collector's address is the one the SDK names, unless the app's back-end setting
// (BackendSettings) points elsewhere.
package app.report.upload;

import android.content.Context;

import app.platform.rpc.BackendSettings;
import app.report.crash.AppContextHolder;
import app.report.crash.util.Router;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReportDispatcher {
    static final String UPLOAD_HOST = "https://monitor-a.example/";
    static final String UPLOAD_PATH = "monitor/collect/c/crash";

    private static final ReportDispatcher INSTANCE = new ReportDispatcher();

    public static ReportDispatcher getInstance() {
        return INSTANCE;
    }

    /** Writes a caught crash where it waits for its upload. */
    public static void save(String type, String content, Thread thread) throws IOException, JSONException {
        Context context = AppContextHolder.context;
        if (context == null) return;
        File dir = folder(context);
        dir.mkdirs();
        JSONObject report = new JSONObject()
                .put("crash_type", type)
                .put("data", content)
                .put("thread", thread == null ? "" : thread.getName())
                .put("crash_time", System.currentTimeMillis());
        File file = File.createTempFile("crash_" + System.currentTimeMillis() + "_", ".json", dir);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(report.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Uploads the waiting reports when this process may upload (ScheduleStartupTask.canUpload). */
    public void report() {
        if (ScheduleStartupTask.canUpload()) {
            flushPending();
        }
    }

    /** Uploads the waiting reports, oldest first; after a failed one the rest wait for the next round. */
    public static synchronized void flushPending() {
        Context context = AppContextHolder.context;
        File[] files = context == null ? null : folder(context).listFiles();
        if (files == null) return;
        Arrays.sort(files);
        String url = BackendSettings.resolve(context, UPLOAD_HOST) + UPLOAD_PATH;
        for (File file : files) {
            try {
                MultipartUploader uploader = new MultipartUploader(url, "UTF-8", true);
                uploader.addFilePart("file", file);
                uploader.readResponse();
                file.delete();
                Router.log("crash report uploaded: " + file.getName());
            } catch (IOException e) {
                Router.logError(e);
                return;
            }
        }
    }

    private static File folder(Context context) {
        return new File(context.getFilesDir(), "npth/crash");
    }
}
