package com.fenrozo.commonbusiness.service.algorithm

import android.graphics.Bitmap

/**
 * The on-device image algorithms (a feature installed on demand).
 */
interface IAlgorithmService {
    /**
     * How sharp the picture is, from 0 (blurred); a negative score means it could not be judged.
     */
    fun blurScore(source: Bitmap, radius: Int, scaleRatio: Double): Float
}
