/*
 * Stores the application in ContextHolder, then records first-launch data in the common_properties
 * repo.
 */
package com.fenrozo.business.main.init

import app.base.ContextHolder
import app.base.BaseApplication
import app.util.keva.KevaManager
import app.util.time.TimeFormatter
import app.lib.startup.task.base.BaseTask

class InitCommonPropertiesTask : BaseTask() {
    override fun run() {
        val context = BaseApplication.instance
        ContextHolder.context = context
        // Both keys are written whenever either one is missing. The first run sets FIRST_LAUNCH to
        // false and FIRST_DAY_LAUNCH to that day's formatted date, and later runs leave both
        // unchanged.
        if (!KevaManager.openRepo(context, "common_properties")
                .contains("FIRST_LAUNCH") || !KevaManager.openRepo(
                context,
                "common_properties"
            )
                .contains("FIRST_DAY_LAUNCH")
        ) {
            KevaManager.openRepo(context, "common_properties")
                .putBoolean("FIRST_LAUNCH", false)
            val firstDay = TimeFormatter.formatDate(System.currentTimeMillis())
            KevaManager.openRepo(context, "common_properties")
                .putString("FIRST_DAY_LAUNCH", firstDay)
        }
    }
}
