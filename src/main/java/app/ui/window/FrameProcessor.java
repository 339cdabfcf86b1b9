/*
 * Abstract contract for initializing from a context and bundle, processing a texture frame with
 * framebuffers, and computing a matrix.
 */
package app.ui.window;

import android.content.Context;
import android.os.Bundle;

public abstract class FrameProcessor {
    public abstract int initialize(Context ctx, Bundle config);

    public abstract int processFrame(int textureId, int[] fbos, int executionId);

    public abstract int computeMatrix(int[] viewport, float[] matrix);
}
