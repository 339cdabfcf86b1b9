/*
 * Pairs an ordered list of (title, id) tabs with a header view factory.
 */
package app.tutoring.home.tab

import android.app.Activity
import android.view.View
import app.base.ui.BaseFragment

interface TabProvider {
    fun createTabs(): ArrayList<Pair<String, Int>>

    fun createView(activity: Activity, fragment: BaseFragment): View
}
