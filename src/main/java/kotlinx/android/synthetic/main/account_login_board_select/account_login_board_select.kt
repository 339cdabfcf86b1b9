// Stand-in for the Kotlin Android Extensions synthetic view properties of layout account_login_board_select
// (the compiler plugin is gone from current Kotlin): each looks the view up by its id. Kept under
// src/main/java, not stubs/, because the view types are the app's own and may be out of the build.
@file:Suppress("ObjectPropertyName", "unused")

package kotlinx.android.synthetic.main.account_login_board_select

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.ss.android.tutoring.R

val Activity.recycler_class_list: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_class_list)
val Fragment.recycler_class_list: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_class_list)
val View.recycler_class_list: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_class_list)
val Activity.tool_bar: com.fenrozo.common.uistandard.toolbar.CommonToolBar get() = findViewById<com.fenrozo.common.uistandard.toolbar.CommonToolBar>(R.id.tool_bar)
val Fragment.tool_bar: com.fenrozo.common.uistandard.toolbar.CommonToolBar get() = requireView().findViewById<com.fenrozo.common.uistandard.toolbar.CommonToolBar>(R.id.tool_bar)
val View.tool_bar: com.fenrozo.common.uistandard.toolbar.CommonToolBar get() = findViewById<com.fenrozo.common.uistandard.toolbar.CommonToolBar>(R.id.tool_bar)
val Activity.tv_page_count: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_page_count)
val Fragment.tv_page_count: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_page_count)
val View.tv_page_count: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_page_count)
