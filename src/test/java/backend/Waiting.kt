package backend

import android.os.Looper
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [done] holds (an answer on a background thread has arrived; at most thirty seconds), then asserts it. */
fun waitFor(done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 30_000
    while (!done() && System.currentTimeMillis() < deadline) {
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idle()
    }
    assertTrue(done())
}
