package com.fenrozo.business.main.init

import app.feature.base.common.application.AppContextHolder
import app.base.BaseApplication
import app.util.keva.CacheManager
import app.util.time.TimeFormatter
import app.lib.startup.task.base.BaseTask

class InitCommonPropertiesTask : BaseTask() {
    override fun run() {
        val context = BaseApplication.instance
        AppContextHolder.context = context
        // Runs when either key is missing, rewriting both; once both exist, FIRST_DAY_LAUNCH keeps
        // the first recorded date and is never overwritten.
        if (!CacheManager.getStorage(context, "common_properties")
                .contains("FIRST_LAUNCH") || !CacheManager.getStorage(
                context,
                "common_properties"
            )
                .contains("FIRST_DAY_LAUNCH")
        ) {
            CacheManager.getStorage(context, "common_properties")
                .putBoolean("FIRST_LAUNCH", false)
            val firstDay = TimeFormatter.format(System.currentTimeMillis())
            CacheManager.getStorage(context, "common_properties")
                .putString("FIRST_DAY_LAUNCH", firstDay)
        }
    }
}
