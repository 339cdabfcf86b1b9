package backend

import android.os.Looper
import org.junit.After
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The set-up the tests that talk to the back-end stand-in share: the server is emptied and
 * stopped after each test, and [waitFor] runs the main looper (its clock too) until an answer that
 * comes on a background thread has arrived.
 */
abstract class BackendTestBase {

    @After
    fun stopBackend() {
        BackendServer.get()?.store?.clear()
        BackendServer.stop()
    }

    /** Runs the main looper until [block] gives a value (at most thirty seconds); null if it never does. */
    protected fun <T> waitFor(block: () -> T?): T? {
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            block()?.let { return it }
            Thread.sleep(20)
        }
        return null
    }
}
