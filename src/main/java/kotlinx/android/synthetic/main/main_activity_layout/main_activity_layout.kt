// Stand-in for the Kotlin Android Extensions synthetic view properties of layout main_activity_layout
// (the compiler plugin is gone from current Kotlin): each looks the view up by its id. Kept under
// src/main/java, not stubs/, because the view types are the app's own and may be out of the build.
@file:Suppress("ObjectPropertyName", "unused")

package kotlinx.android.synthetic.main.main_activity_layout

import android.app.Activity
import android.view.View
import com.fenrozo.business.main.tab.BottomTabLayout
import com.ss.android.tutoring.R

val Activity.tab_layout: BottomTabLayout get() = findViewById<BottomTabLayout>(R.id.tab_layout)
val Activity.operation_entrance: View get() = findViewById<View>(R.id.operation_entrance)
