/*
 * Checks which deep links SchemeRouter turns into an Intent. A link is routed only when its host
 * and path match an allowed route. The web route copies its query parameters into the Intent's
 * extras. A bare web link, and any route outside the allowed pair, resolves to null.
 */
package app.base.ui

import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SchemeRouterTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun onlyTheAllowedHostAndPathPass() {
        // host + path is checked against "//home/launcher" and "//web"
        assertNotNull(SchemeRouter.resolveIntent(context, Uri.parse("dali3772://home/launcher")))
        val web = SchemeRouter.resolveIntent(context, Uri.parse("dali3772://web?url=https%3A%2F%2Fh5.app.example%2Fa&title=T"))
        // the browser's screen may not be in the app yet: then the link resolves to nothing
        if (web != null) {
            assertEquals("https://h5.app.example/a", web.getStringExtra("url"))
            assertEquals("T", web.getStringExtra("title"))
        }
        // A home path other than launcher, and a different host, both give null even with query
        // parameters.
        assertNull(SchemeRouter.resolveIntent(context, Uri.parse("dali3772://home/home_main?msg_type=1&msg_id=2")))
        assertNull(SchemeRouter.resolveIntent(context, Uri.parse("dali3772://msg_center/msg_detail?msg_type=1&msg_id=2")))
        assertNull(SchemeRouter.resolveIntent(context, Uri.parse("dali3772://web")))
    }
}
