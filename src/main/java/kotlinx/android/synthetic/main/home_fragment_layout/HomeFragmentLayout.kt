// Stand-in for the Kotlin Android Extensions output (the compiler plugin is gone): one property per
// view id of this layout, found by findViewById. Kept beside the app code because it names app views.
@file:Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
package kotlinx.android.synthetic.main.home_fragment_layout

import android.app.Activity
import android.app.Dialog
import android.view.View
import androidx.fragment.app.Fragment
import com.ss.android.tutoring.R
import kotlinx.android.synthetic.main.FragmentViews

/**
 * Each of the eight ids gets four properties, on Activity, Fragment, View and Dialog; the
 * Activity, View and Dialog forms call findViewById with its type argument inferred from the
 * declared property type.
 */
val Activity.home_main_appbar_layout: com.google.android.material.appbar.AppBarLayout get() = findViewById(R.id.home_main_appbar_layout)
/**
 * The Fragment form goes through FragmentViews.find with the type given explicitly, and its
 * property type is whatever that call returns.
 */
val Fragment.home_main_appbar_layout get() = FragmentViews.find<com.google.android.material.appbar.AppBarLayout>(this, R.id.home_main_appbar_layout)
/**
 * A read that finds no view turns null into a NullPointerException, since the property type is
 * non-null; the same holds for the Activity and Dialog forms.
 */
val View.home_main_appbar_layout: com.google.android.material.appbar.AppBarLayout get() = findViewById(R.id.home_main_appbar_layout)
/**
 * A Dialog's window holds no content until the dialog is created or shown, so reading this before
 * then finds nothing and throws.
 */
val Dialog.home_main_appbar_layout: com.google.android.material.appbar.AppBarLayout get() = findViewById(R.id.home_main_appbar_layout)
/**
 * The found view is cast to FrameLayout; a layout tag of a class outside that hierarchy makes the
 * read throw ClassCastException.
 */
val Activity.home_main_collapsing_layout: android.widget.FrameLayout get() = findViewById(R.id.home_main_collapsing_layout)
val Fragment.home_main_collapsing_layout get() = FragmentViews.find<android.widget.FrameLayout>(this, R.id.home_main_collapsing_layout)
val View.home_main_collapsing_layout: android.widget.FrameLayout get() = findViewById(R.id.home_main_collapsing_layout)
val Dialog.home_main_collapsing_layout: android.widget.FrameLayout get() = findViewById(R.id.home_main_collapsing_layout)
/**
 * Nothing is cached: every read walks the view tree again, so hold the view in a local when using
 * it several times.
 */
val Activity.home_main_top_navigation_container: android.widget.FrameLayout get() = findViewById(R.id.home_main_top_navigation_container)
val Fragment.home_main_top_navigation_container get() = FragmentViews.find<android.widget.FrameLayout>(this, R.id.home_main_top_navigation_container)
val View.home_main_top_navigation_container: android.widget.FrameLayout get() = findViewById(R.id.home_main_top_navigation_container)
val Dialog.home_main_top_navigation_container: android.widget.FrameLayout get() = findViewById(R.id.home_main_top_navigation_container)
/**
 * These names carry the home_main_ prefix, so they do not clash with the tool_bar, tablayout and
 * viewpager properties of the recent-watched layout package.
 */
val Activity.home_main_tab_layout_question: com.google.android.material.tabs.TabLayout get() = findViewById(R.id.home_main_tab_layout_question)
val Fragment.home_main_tab_layout_question get() = FragmentViews.find<com.google.android.material.tabs.TabLayout>(this, R.id.home_main_tab_layout_question)
val View.home_main_tab_layout_question: com.google.android.material.tabs.TabLayout get() = findViewById(R.id.home_main_tab_layout_question)
val Dialog.home_main_tab_layout_question: com.google.android.material.tabs.TabLayout get() = findViewById(R.id.home_main_tab_layout_question)
val Activity.home_main_viewpager_question: androidx.viewpager.widget.ViewPager get() = findViewById(R.id.home_main_viewpager_question)
val Fragment.home_main_viewpager_question get() = FragmentViews.find<androidx.viewpager.widget.ViewPager>(this, R.id.home_main_viewpager_question)
val View.home_main_viewpager_question: androidx.viewpager.widget.ViewPager get() = findViewById(R.id.home_main_viewpager_question)
val Dialog.home_main_viewpager_question: androidx.viewpager.widget.ViewPager get() = findViewById(R.id.home_main_viewpager_question)
/**
 * On a View receiver the search covers that view and its descendants only, so it must be called on
 * this layout's root or on an ancestor of the view.
 */
val Activity.home_main_recent_layout: android.widget.LinearLayout get() = findViewById(R.id.home_main_recent_layout)
val Fragment.home_main_recent_layout get() = FragmentViews.find<android.widget.LinearLayout>(this, R.id.home_main_recent_layout)
val View.home_main_recent_layout: android.widget.LinearLayout get() = findViewById(R.id.home_main_recent_layout)
val Dialog.home_main_recent_layout: android.widget.LinearLayout get() = findViewById(R.id.home_main_recent_layout)
val Activity.home_main_recent_tv_view_all: android.widget.TextView get() = findViewById(R.id.home_main_recent_tv_view_all)
val Fragment.home_main_recent_tv_view_all get() = FragmentViews.find<android.widget.TextView>(this, R.id.home_main_recent_tv_view_all)
val View.home_main_recent_tv_view_all: android.widget.TextView get() = findViewById(R.id.home_main_recent_tv_view_all)
val Dialog.home_main_recent_tv_view_all: android.widget.TextView get() = findViewById(R.id.home_main_recent_tv_view_all)
/**
 * Activity forms search the activity's whole window, so if two inflated layouts share this id, the
 * first match in the tree is returned.
 */
val Activity.home_main_recent_recycler_view: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.home_main_recent_recycler_view)
val Fragment.home_main_recent_recycler_view get() = FragmentViews.find<androidx.recyclerview.widget.RecyclerView>(this, R.id.home_main_recent_recycler_view)
val View.home_main_recent_recycler_view: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.home_main_recent_recycler_view)
val Dialog.home_main_recent_recycler_view: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.home_main_recent_recycler_view)
