// Stand-in for the Kotlin Android Extensions output (the compiler plugin is gone): one property per
// view id of this layout, found by findViewById. Kept beside the app code because it names app views.
@file:Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
package kotlinx.android.synthetic.main.home_fragment_recent_watched

import android.app.Activity
import android.app.Dialog
import android.view.View
import androidx.fragment.app.Fragment
import com.ss.android.tutoring.R
import kotlinx.android.synthetic.main.FragmentViews

val Activity.root_view: android.widget.FrameLayout get() = findViewById(R.id.root_view)
val Fragment.root_view get() = FragmentViews.find<android.widget.FrameLayout>(this, R.id.root_view)
val View.root_view: android.widget.FrameLayout get() = findViewById(R.id.root_view)
val Dialog.root_view: android.widget.FrameLayout get() = findViewById(R.id.root_view)
val Activity.history_recycle_view: com.fenrozo.commonbusiness.feed.allfeed.paging.PagingRecyclerView get() = findViewById(R.id.history_recycle_view)
val Fragment.history_recycle_view get() = FragmentViews.find<com.fenrozo.commonbusiness.feed.allfeed.paging.PagingRecyclerView>(this, R.id.history_recycle_view)
val View.history_recycle_view: com.fenrozo.commonbusiness.feed.allfeed.paging.PagingRecyclerView get() = findViewById(R.id.history_recycle_view)
val Dialog.history_recycle_view: com.fenrozo.commonbusiness.feed.allfeed.paging.PagingRecyclerView get() = findViewById(R.id.history_recycle_view)
