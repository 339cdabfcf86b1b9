package app.feed.solution

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.list.adapter.ListAdapter
import app.list.adapter.UpdateMode
import com.fenrozo.commonbusiness.feed.common.SolutionTextViewItem
import com.fenrozo.commonbusiness.feed.common.SolutionVideoViewItem
import com.ss.android.tutoring.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The feed's solution rows (the recent section and the history list): what each shows and what a tap hands on. */
@RunWith(RobolectricTestRunner::class)
class SolutionRowsTest {

    @Test
    fun rowsShowTheirSubtitlesAndDurationAndHandOnTheTappedRow() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val adapter = ListAdapter()
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            this.adapter = adapter
        }
        activity.setContentView(list)
        val tapped = mutableListOf<Any>()
        val both = SolutionTextViewItem("21", "Solve 2x + 3 = 7", true, "01:05", "Maths").apply { listener = { tapped.add(it) } }
        val none = SolutionTextViewItem("22", "Prime numbers", false, null, null)
        val video = SolutionVideoViewItem("23", "The area of a circle", true, "02:00", null, "3:20").apply { listener = { tapped.add(it) } }
        adapter.setItems(listOf(both, none, video), UpdateMode.FullUpdate)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        ShadowLooper.idleMainLooper()
        fun row(i: Int) = list.findViewHolderForAdapterPosition(i)!!.itemView

        // both subtitles, with the divider before the second
        assertEquals(View.VISIBLE, row(0).findViewById<View>(R.id.ll_subtitles).visibility)
        assertEquals("01:05", row(0).findViewById<TextView>(R.id.tv_sub_1).text.toString())
        assertEquals("Maths", row(0).findViewById<TextView>(R.id.tv_sub_2).text.toString())
        assertEquals(View.VISIBLE, row(0).findViewById<View>(R.id.v_divider).visibility)
        // no subtitles: the line, both texts and the divider are gone
        assertEquals(View.GONE, row(1).findViewById<View>(R.id.ll_subtitles).visibility)
        assertEquals(View.GONE, row(1).findViewById<View>(R.id.tv_sub_1).visibility)
        assertEquals(View.GONE, row(1).findViewById<View>(R.id.v_divider).visibility)
        // a video row: its length, and no divider without a second subtitle
        assertEquals("3:20", row(2).findViewById<TextView>(R.id.tv_duration).text.toString())
        assertEquals(View.GONE, row(2).findViewById<View>(R.id.tv_sub_2).visibility)
        assertEquals(View.GONE, row(2).findViewById<View>(R.id.v_divider).visibility)

        // a tap hands on the row's own item; a row without a listener does nothing
        row(0).findViewById<View>(R.id.fl_click).performClick()
        row(1).findViewById<View>(R.id.fl_click).performClick()
        row(2).findViewById<View>(R.id.fl_click).performClick()
        assertEquals(2, tapped.size)
        assertSame(both, tapped[0])
        assertSame(video, tapped[1])
    }
}
