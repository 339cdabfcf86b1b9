/*
 * Hands one FaceResult to the implementer through a single method.
 */
package app.ui.callbacks;

import app.ui.result.FaceResult;

/**
 * 结果回调
 */
public interface ResultCallback {

    void onResult(FaceResult result);
}
