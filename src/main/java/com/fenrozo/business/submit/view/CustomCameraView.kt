/*
 * Camera view that routes the camera SDK's log output into the app logger and copies each camera
 * state change into a CameraStateHolder, which other code reads through stateHolder. The sink is
 * installed on the shared Logger2 instance when the view is constructed.
 */
package com.fenrozo.business.submit.view

import android.content.Context
import android.util.AttributeSet
import com.bytedance.common.utility.Logger
import com.welsato.common.camera.sdk.CameraView
import module.app.business.capture.state.CameraStateHolder
import com.welsato.common.camera.sdk.log.LogSink
import com.welsato.common.camera.sdk.log.Logger2

class CustomCameraView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : CameraView(context, attrs) {

    init {
        Logger2.instance.holder.setSink(CameraLogger())
    }

    class CameraLogger: LogSink {
        /**
         * Debug messages are dropped. Errors and info use the tag CameraView when none is given.
         */
        override fun d(tag: String?, msg: String?) {
        }

        override fun e(tag: String?, msg: String?) {
            Logger.e(tag ?: "CameraView", msg)
        }

        override fun i(tag: String?, msg: String?) {
            Logger.i(tag ?: "CameraView", msg)
        }
    }

    val stateHolder: CameraStateHolder = CameraStateHolder()
    override fun onStateChanged(state: Int) {
        stateHolder.updateState(state)
    }
}
