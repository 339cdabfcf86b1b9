/*
 * Three shared Runnables. Kinds 0 and 1 both end the current process by passing its own pid to
 * Process.killProcess, and kind 2 removes the stored video record.
 */
package unnamed;

import android.os.Process;

import app.base.BaseApplication;

import app.util.keva.KevaManager;

import app.detail.model.VideoRecord;

import com.bytedance.common.utility.Logger;

import com.google.gson.Gson;

public final class VideoRecordCleaner implements Runnable {
    public static final VideoRecordCleaner deleteRecordTask = new VideoRecordCleaner(2);
    public static final VideoRecordCleaner killRestartTask = new VideoRecordCleaner(1);
    public static final VideoRecordCleaner killSelfTask = new VideoRecordCleaner(0);
    public final int kind;

    public VideoRecordCleaner(int i) {
        this.kind = i;
    }

    @Override
    public final void run() {
        int i = this.kind;
        if (i != 0) {
            if (i != 1) {
                if (i == 2) {
                    Logger.i("SolutionVideoDetailPresenter", "delete record");
                    // The repository is opened twice, once to read VIDEO_RECORD_KEY and once to
                    // remove it. When no record is stored, nothing is removed.
                    String record = KevaManager.INSTANCE.openRepo(BaseApplication.getInstance(), "VIDEO_RECORD").getString("VIDEO_RECORD_KEY", (String) null);
                    if (record != null) {
                        KevaManager.INSTANCE.openRepo(BaseApplication.getInstance(), "VIDEO_RECORD").remove("VIDEO_RECORD_KEY");
                        // The JSON is parsed with Gson only after the key is removed. If the JSON
                        // is malformed, JsonSyntaxException is thrown with the key already gone.
                        VideoRecord videoRecord = new Gson().fromJson(record, VideoRecord.class);
                    }
                    return;
                }
                throw null;
            }
            Process.killProcess(Process.myPid());
        } else {
            Process.killProcess(Process.myPid());
        }
    }
}
