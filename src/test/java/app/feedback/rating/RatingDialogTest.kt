/*
 * Shows RatingDialog for an order held by the in-process back end and walks through the student's
 * rating. The label grid fills from a back-end call, a tap picks a label, and submit sends the
 * label with the typed comment. The test then checks the selection callback, the stored comment
 * and the order's new status.
 */
package app.feedback.rating

import android.os.Looper
import backend.waitFor
import android.widget.EditText
import android.widget.GridLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.platform.rpc.RpcConfig
import app.platform.rpc.ServiceLoader
import backend.BackendServer
import com.google.gson.JsonObject
import com.ss.android.tutoring.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** F3: the student rates an answered order: the labels come from the back end, the chosen one goes back with the comment. */
@RunWith(RobolectricTestRunner::class)
class RatingDialogTest {

    @Test
    fun ratingWithALabelAndCommentIsStoredAndClosesTheDialog() {
        val backend = BackendServer.start()
        // Clearing the store first leaves order 501, with status 5, as the only order.
        backend.store.clear()
        backend.store.add("orders", JsonObject().apply {
            addProperty("ordid", 501L)
            addProperty("status", 5)
        })
        // The RPC layer is initialised with a base URL before the dialog makes its calls.
        ServiceLoader.init(RuntimeEnvironment.getApplication(), RpcConfig.Builder().apply { baseUrl = "https://api.appservice.example/" }.build())

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val rated = mutableListOf<Int>()
        val dialog = RatingDialog.newInstance(501L, 1)
        dialog.setSelectionListener { rated += it }
        dialog.show(activity.supportFragmentManager, "rating")
        // Idling the main looper commits the dialog's fragment transaction so requireView returns
        // its view.
        shadowOf(Looper.getMainLooper()).idle()

        val grid = dialog.requireView().findViewById<GridLayout>(R.id.feedback_rating_item_grid_layout)
        // Labels arrive from an asynchronous call, so the test waits until all four are in the
        // grid.
        waitFor { grid.childCount == 4 }
        assertEquals("Clear explanation", (grid.getChildAt(0) as TextView).text.toString())

        // The second label is picked, and its labelId 2 is what the store must hold.
        grid.getChildAt(1).performClick()
        dialog.requireView().findViewById<EditText>(R.id.feedback_rating_edit_text).setText("Thanks")
        dialog.requireView().findViewById<TextView>(R.id.feedback_rating_submit_button).performClick()

        waitFor { rated.isNotEmpty() }
        // The listener gets 1, the same value given to newInstance as its second argument.
        assertEquals(listOf(1), rated)
        val saved = backend.store.find("comments", "ordId", 501L).getAsJsonObject("comment")
        assertEquals("Thanks", saved.get("description").asString)
        assertEquals(2, saved.getAsJsonArray("labels")[0].asJsonObject.get("labelId").asInt)
        // Submitting moves the order in the store from status 5 to 9.
        assertEquals(9, backend.store.find("orders", "ordid", 501L).get("status").asInt)
    }
}
