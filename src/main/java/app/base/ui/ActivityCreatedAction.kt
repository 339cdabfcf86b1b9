/*
 * Reapplies the stored language check to each newly created activity.
 */
package app.base.ui

import android.app.Activity

internal object ActivityCreatedAction : (Activity) -> Unit {
    override fun invoke(activity: Activity) {
        LanguageContextHelper.applyLanguage(activity)
    }
}
