/*
 * Choreographer frame callback that feeds each frame timestamp into a FrameMonitor. It records the
 * first timestamp, gives an optional listener the time in milliseconds and counts the frame. It
 * re-posts itself only while the monitor is running, then hands onFrame the previous and current
 * timestamps.
 */
package tracing.fps;

import android.view.Choreographer;

public class FpsFrameCallback implements Choreographer.FrameCallback {
    public final FrameMonitor monitor;

    public FpsFrameCallback(FrameMonitor frameMonitor) {
        this.monitor = frameMonitor;
    }

    @Override
    public void doFrame(long nanoTime) {
        long firstFrameTime = monitor.firstFrameTime;
        // A value of -1 is treated as "no first frame seen yet".
        if (firstFrameTime == -1) {
            monitor.firstFrameTime = nanoTime;
        }
        FrameMonitor.FrameTimeListener frameTimeListener = monitor.frameTimeListener;
        if (frameTimeListener != null) {
            frameTimeListener.onFrameTime(nanoTime / 1000000);
        }
        FrameMonitor frameMonitor = monitor;
        frameMonitor.frameCount++;
        if (frameMonitor.running) {
            Choreographer.getInstance().postFrameCallback(this);
        }
        FrameMonitor frameMonitor2 = monitor;
        // onFrame must see the old lastFrameTime, so this call has to come before the assignment
        // below.
        monitor.onFrame(frameMonitor2.lastFrameTime, nanoTime);
        monitor.lastFrameTime = nanoTime;
    }
}
