package tracing.fps;

import android.view.Choreographer;

/**
 * Counts the frames of a scene while it runs (Choreographer frame callbacks) and tells its view
 * the frames per second of the run when it stops.
 */
public class FrameMonitor {

    /** Told each frame's time (ms). */
    public interface FrameTimeListener {
        void onFrameTime(long frameTimeMs);
    }

    /** Told the frames per second of the last second. */
    public interface FpsListener {
        void onFps(double fps);
    }

    /** Who else is told the fps when the scene ends (the exit report). */
    public static class ExitHelper {
        public FpsListener view;
    }

    public final String sceneName;
    public long firstFrameTime = -1;
    public long lastFrameTime;
    public int frameCount;
    public boolean running;
    public FrameTimeListener frameTimeListener;
    public FpsListener view;
    public ExitHelper exitHelper;

    private final FpsFrameCallback callback = new FpsFrameCallback(this);

    public FrameMonitor(String sceneName) {
        this.sceneName = sceneName;
    }

    /** Starts counting frames afresh. */
    public void start() {
        if (running) {
            return;
        }
        running = true;
        firstFrameTime = -1;
        lastFrameTime = 0L;
        frameCount = 0;
        Choreographer.getInstance().postFrameCallback(callback);
    }

    /** Stops counting and tells the view (and the exit helper's) the fps since start. */
    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        Choreographer.getInstance().removeFrameCallback(callback);
        if (frameCount > 1 && firstFrameTime > 0 && lastFrameTime > firstFrameTime) {
            double fps = (frameCount - 1) * 1e9 / (lastFrameTime - firstFrameTime);
            if (view != null) {
                view.onFps(fps);
            }
            if (exitHelper != null && exitHelper.view != null) {
                exitHelper.view.onFps(fps);
            }
        }
    }

    /** One frame: the previous frame's time and this one's (ns). */
    public void onFrame(long lastFrameNanos, long frameNanos) {
    }
}
