/*
 * Taps the feedback page's copy text and checks that the first item of the system clipboard's
 * primary clip holds the expected account string.
 */
package com.ss.android.tutoring.detail.feedback

import android.content.ClipboardManager
import android.content.Context
import android.widget.TextView
import com.ss.android.tutoring.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** F3: the tutor feedback page copies the service account for the user to contact. */
@RunWith(RobolectricTestRunner::class)
class FeedbackActivityTest {

    @Test
    fun copyTextPutsTheAccountOnTheClipboard() {
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        activity.findViewById<TextView>(R.id.feedback_copy_text).performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // If there is no clip, the safe calls yield null, and null.toString() gives "null", so a
        // missing clip fails this equality rather than throwing.
        assertEquals("sample_account", clipboard.primaryClip?.getItemAt(0)?.text.toString())
    }
}
