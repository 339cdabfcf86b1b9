package com.fenrozo.business.main.init

import androidx.core.content.ContextCompat
import app.base.BaseApplication
import app.crash.QuestionRenderHook
import app.lib.startup.task.base.BaseTask
import app.render.question.core.hook.x5.QuestionRenderHooker
import com.bytedance.common.utility.Logger
import com.ss.android.tutoring.R

class InitQuestionRenderTask : BaseTask() {
    override fun run() {
        // Hook, enabled flag and color are all set before init, so init starts with them.
        QuestionRenderHooker.setRenderHook(QuestionRenderHook())
        // Timing covers setEnabled, setColor and init, logged in milliseconds at debug level.
        val start = System.currentTimeMillis()
        QuestionRenderHooker.setEnabled(false)
        QuestionRenderHooker.setColor(ContextCompat.getColor(BaseApplication.instance, R.color.text04_alpha_10))
        QuestionRenderHooker.init(BaseApplication.instance)
        val end = System.currentTimeMillis()
        Logger.d("InitQuestionRenderTask", ":initTime:${end - start}")
    }
}
