/*
 * Sets up FileManagerRegistry with an SpStorage built on the application, but only when
 * AppDirUtils.isInAppDir is true for it. In any other case the task does nothing.
 */
package com.fenrozo.business.main.init

import app.base.BaseApplication
import file.cache.FileManagerRegistry
import app.crash.SpStorage
import app.lib.startup.task.base.BaseTask
import app.sdk.core.applog.util.AppDirUtils

class InitFileManagerTask : BaseTask() {

    override fun run() {
        val application = BaseApplication.instance
        if (AppDirUtils.isInAppDir(application)) {
            val spStorage = SpStorage(application)
            FileManagerRegistry.init(application, spStorage)
        }
    }
}
