// Stand-in for the video-editor SDK's compiler (VEEditor compile): a renderer, so nothing is
// re-encoded. init checks the input files; compile writes the first input unchanged to the output
// path on a worker thread and reports progress, then done (or an error) to compileListener on the
// main thread.
package app.video;

import android.os.Handler;
import android.os.Looper;
import com.ss.android.vesdk.VEVideoEncodeSettings;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoCompiler {
    public static final int ERROR_INPUT = -100;
    public static final int ERROR_COMPILE = -200;

    public enum VideoRatio { VIDEO_OUT_RATIO_ORIGINAL, VIDEO_OUT_RATIO_1_1, VIDEO_OUT_RATIO_9_16, VIDEO_OUT_RATIO_16_9 }

    public interface CompileListener {
        void onCompileProgress(float progress);

        void onCompileDone();

        void onCompileError(int error, String message);
    }

    public CompileListener compileListener;
    private final String workDir;
    private String[] inputs;

    public VideoCompiler(String workDir) {
        this.workDir = workDir;
    }

    public CompileListener getCompileListener() { return compileListener; }

    public void setCompileListener(CompileListener listener) { this.compileListener = listener; }

    /** Returns 0 when every video path names a file, else ERROR_INPUT. */
    public int init(String[] videoPaths, int[] trimIns, int[] trimOuts, String[] transitions,
                    String[] audioPaths, int[] audioTrimIns, int[] audioTrimOuts, float[] speeds,
                    int[] rotations, String[] filters, VideoRatio ratio) {
        if (videoPaths == null || videoPaths.length == 0 || workDir == null) return ERROR_INPUT;
        for (String p : videoPaths) {
            if (p == null || !new File(p).isFile()) return ERROR_INPUT;
        }
        inputs = videoPaths;
        return 0;
    }

    /** False when init has not succeeded; else the compile runs and reports to compileListener. */
    public boolean compile(final String outputPath, String watermarkPath, VEVideoEncodeSettings settings, CompileMode mode) {
        if (inputs == null || outputPath == null) return false;
        final String input = inputs[0];
        final Handler main = new Handler(Looper.getMainLooper());
        Thread worker = new Thread(() -> {
            boolean ok;
            String message = null;
            try {
                copy(new File(input), new File(outputPath));
                ok = true;
            } catch (IOException e) {
                ok = false;
                message = e.toString();
            }
            final boolean done = ok;
            final String error = message;
            main.post(() -> {
                CompileListener l = compileListener;
                if (l == null) return;
                if (done) {
                    l.onCompileProgress(1f);
                    l.onCompileDone();
                } else {
                    l.onCompileError(ERROR_COMPILE, error);
                }
            });
        }, "video-compile");
        worker.setDaemon(true);
        worker.start();
        return true;
    }

    private static void copy(File from, File to) throws IOException {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[64 * 1024];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        }
    }
}
