/*
 * Answers every blurScore call with 1 without reading the bitmap, radius or scale ratio.
 */
package com.fenrozo.commonbusiness.service.algorithm

import android.graphics.Bitmap

class AlgorithmServiceNoop : IAlgorithmService {
    override fun blurScore(source: Bitmap, radius: Int, scaleRatio: Double): Float {
        return 1f;
    }
}
