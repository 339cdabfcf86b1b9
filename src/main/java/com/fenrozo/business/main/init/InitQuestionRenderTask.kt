package com.fenrozo.business.main.init

import androidx.core.content.ContextCompat
import app.base.BaseApplication
import app.crash.QuestionRenderHook
import app.lib.startup.task.base.BaseTask
import app.latex.android.render.core.setup.AppHolder
import com.bytedance.common.utility.Logger
import com.ss.android.tutoring.R

class InitQuestionRenderTask : BaseTask() {
    override fun run() {
        // Hook, enabled flag and color are all set before init, so init starts with them.
        // The question renderer's hook is AppHolder's (app/latex): the renderer draws here, so its
        // X5 web-kernel switch (off here) has nothing to turn.
        AppHolder.hook.imageLoaderHandle = QuestionRenderHook()
        // Timing covers setColor and init, logged in milliseconds at debug level.
        val start = System.currentTimeMillis()
        AppHolder.hook.transparentColor = ContextCompat.getColor(BaseApplication.instance, R.color.text04_alpha_10)
        AppHolder.attach(BaseApplication.instance)
        val end = System.currentTimeMillis()
        Logger.d("InitQuestionRenderTask", ":initTime:${end - start}")
    }
}
