/*
 * Declares one entry point that starts camera capture from an activity using a
 * CameraCaptureConfig.
 */
package com.fenrozo.commonbusiness.service.capture

import android.app.Activity
import app.camera.config.CameraCaptureConfig

interface ICaptureService {
    fun startCamera(activity: Activity, config: CameraCaptureConfig)
}
