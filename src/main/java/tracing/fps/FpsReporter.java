/*
 * Takes the frame times a FpsScene has gathered and turns them into an FPS value and a histogram
 * of dropped frames. It then notifies the scene's listener, the shared FpsCollector and the
 * optional drop reporter, and posts an fps_drop event with scroll velocity, distance and timing
 * details. Any exception during this work is swallowed, and the stack trace is printed only in
 * debug builds.
 */
package tracing.fps;

import sdk.DebugConfig;
import sdk.metric.EventFactory;
import sdk.report.bus.EventBus;
import sdk.report.event.FpsDropEvent;
import cashier.flow.CashierUtils;

import android.util.Log;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class FpsReporter implements Runnable {

    public final FpsScene monitor;

    @Override
    public void run() {
        final List<Integer> sceneFrameTimes;
        // The list is swapped for a fresh one under the lock, so frames added while the report is
        // built go into the next batch rather than being lost or counted twice.
        synchronized (this) {
            if (this.monitor.frameTimes.isEmpty()) {
                return;
            }
            sceneFrameTimes = this.monitor.frameTimes;
            this.monitor.frameTimes = new LinkedList<>();
        }
        try {
            if (CashierUtils.isEmpty(sceneFrameTimes)) {
                return;
            }
            int[] framesDrop = new int[60];
            int dropFrames = 0;
            int totalTimes = 0;
            for (Integer frameTime : sceneFrameTimes) {
                // For example, a frameTime of 5000 gives dropCount 3 and lands in bucket 3, while
                // totalTimes grows by 50.
                int dropCount = frameTime / 1666;
                if (dropCount > 0) {
                    dropFrames += dropCount;
                }
                // The bucket index is clamped to 0..59, so very long frames all fall into bucket
                // 59 and the fixed 60-slot array is never overrun.
                framesDrop[Math.max(Math.min(dropCount, 59), 0)]++;
                totalTimes += frameTime / 100;
            }
            Log.e("<full_fps>", "current drop info:" + Arrays.toString(framesDrop));
            // integer division first keeps two decimal places after the division by 100
            double fps = sceneFrameTimes.size() * 6000 / (sceneFrameTimes.size() + dropFrames) / 100.0d;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("current fps:");
            stringBuilder.append(fps);
            Log.e("<full_fps>", stringBuilder.toString());
            FpsScene fpsScene = this.monitor;
            float fpsValue = (float) fps;
            FrameMonitor.FpsListener fpsListener = fpsScene.fpsListener;
            if (fpsListener != null) {
                fpsListener.onFps(fpsValue);
            }
            FpsCollector.Holder.INSTANCE.recordFps(fpsScene.sceneName, fpsValue);
            JSONObject jsonObject = new JSONObject();
            // Only non-empty buckets are written, each keyed by its index as a string.
            for (int i = 0; i <= 59; i++) {
                if (framesDrop[i] > 0) {
                    jsonObject.put(i + "", framesDrop[i]);
                }
            }
            if (this.monitor.dropReporter != null) {
                this.monitor.dropReporter.report(CashierUtils.convertObject(jsonObject));
            }
            JSONObject jsonObject2 = EventFactory.getInstance().create("fps_drop");
            jsonObject2.put("scene", this.monitor.sceneName);
            JSONObject jsonObject3 = new JSONObject();
            jsonObject3.put("total_scroll_time", totalTimes);
            jsonObject3.put("velocity", this.monitor.velocityX + "," + this.monitor.velocityY);
            jsonObject3.put("distance", this.monitor.distanceX + "," + this.monitor.distanceY);
            // The frame count is compared with how many frame slots totalTimes covers, so fewer
            // recorded frames than slots gives a positive rate.
            jsonObject3.put("drop_time_rate", 1.0f - sceneFrameTimes.size() * 1.0f / (int) (totalTimes / 16.666668f));
            EventBus.getInstance().post(new FpsDropEvent("fps_drop", this.monitor.sceneName, jsonObject, jsonObject2, jsonObject3));
        } catch (Exception e) {
            if (DebugConfig.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    public FpsReporter(FpsScene fpsScene) {
        this.monitor = fpsScene;
    }
}
