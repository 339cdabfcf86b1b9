package app.dynamic.installer.api

import android.content.Context
import app.log.api.LogHost

/** Gives the install library the application's context. */
interface FeatureInfoProvider : LogHost {
    fun getApplicationContext(): Context = getContext().applicationContext ?: getContext()
}
