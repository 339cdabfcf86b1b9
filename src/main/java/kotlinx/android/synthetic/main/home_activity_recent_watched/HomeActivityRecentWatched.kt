// Stand-in for the Kotlin Android Extensions output (the compiler plugin is gone): one property per
// view id of this layout, found by findViewById. Kept beside the app code because it names app views.
@file:Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
package kotlinx.android.synthetic.main.home_activity_recent_watched

import android.app.Activity
import android.app.Dialog
import android.view.View
import androidx.fragment.app.Fragment
import com.ss.android.tutoring.R
import kotlinx.android.synthetic.main.FragmentViews

val Activity.tool_bar: com.fenrozo.common.uistandard.toolbar.CommonToolBar get() = findViewById(R.id.tool_bar)
val Fragment.tool_bar get() = FragmentViews.find<com.fenrozo.common.uistandard.toolbar.CommonToolBar>(this, R.id.tool_bar)
val View.tool_bar: com.fenrozo.common.uistandard.toolbar.CommonToolBar get() = findViewById(R.id.tool_bar)
val Dialog.tool_bar: com.fenrozo.common.uistandard.toolbar.CommonToolBar get() = findViewById(R.id.tool_bar)
val Activity.tablayout: com.google.android.material.tabs.TabLayout get() = findViewById(R.id.tablayout)
val Fragment.tablayout get() = FragmentViews.find<com.google.android.material.tabs.TabLayout>(this, R.id.tablayout)
val View.tablayout: com.google.android.material.tabs.TabLayout get() = findViewById(R.id.tablayout)
val Dialog.tablayout: com.google.android.material.tabs.TabLayout get() = findViewById(R.id.tablayout)
val Activity.viewpager: androidx.viewpager.widget.ViewPager get() = findViewById(R.id.viewpager)
val Fragment.viewpager get() = FragmentViews.find<androidx.viewpager.widget.ViewPager>(this, R.id.viewpager)
val View.viewpager: androidx.viewpager.widget.ViewPager get() = findViewById(R.id.viewpager)
val Dialog.viewpager: androidx.viewpager.widget.ViewPager get() = findViewById(R.id.viewpager)
