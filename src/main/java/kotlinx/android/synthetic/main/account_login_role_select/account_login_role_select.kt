// Stand-in for the Kotlin Android Extensions synthetic view properties of layout account_login_role_select
// (the compiler plugin is gone from current Kotlin): each looks the view up by its id. Kept under
// src/main/java, not stubs/, because the view types are the app's own and may be out of the build.
@file:Suppress("ObjectPropertyName", "unused")

package kotlinx.android.synthetic.main.account_login_role_select

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.ss.android.tutoring.R

val Activity.loading_view: com.fenrozo.common.uistandard.loading.CommonLoadingView get() = findViewById<com.fenrozo.common.uistandard.loading.CommonLoadingView>(R.id.loading_view)
val Fragment.loading_view: com.fenrozo.common.uistandard.loading.CommonLoadingView get() = requireView().findViewById<com.fenrozo.common.uistandard.loading.CommonLoadingView>(R.id.loading_view)
val View.loading_view: com.fenrozo.common.uistandard.loading.CommonLoadingView get() = findViewById<com.fenrozo.common.uistandard.loading.CommonLoadingView>(R.id.loading_view)
val Activity.recycler_list: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_list)
val Fragment.recycler_list: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_list)
val View.recycler_list: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_list)
val Activity.tool_bar: com.fenrozo.common.uistandard.toolbar.CommonToolBar get() = findViewById<com.fenrozo.common.uistandard.toolbar.CommonToolBar>(R.id.tool_bar)
val Fragment.tool_bar: com.fenrozo.common.uistandard.toolbar.CommonToolBar get() = requireView().findViewById<com.fenrozo.common.uistandard.toolbar.CommonToolBar>(R.id.tool_bar)
val View.tool_bar: com.fenrozo.common.uistandard.toolbar.CommonToolBar get() = findViewById<com.fenrozo.common.uistandard.toolbar.CommonToolBar>(R.id.tool_bar)
