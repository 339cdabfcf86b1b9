/*
 * Implements ICaptureService with an empty startCamera, so no camera opens and the activity and
 * config are ignored.
 */
package com.fenrozo.commonbusiness.service.capture

import android.app.Activity
import app.camera.config.CameraCaptureConfig

class CaptureServiceNoop : ICaptureService {
    override fun startCamera(activity: Activity, config: CameraCaptureConfig) {

    }
}
