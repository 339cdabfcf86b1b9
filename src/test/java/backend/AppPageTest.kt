package backend

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseApplication
import app.login.store.LoginSession
import com.facebook.drawee.backends.pipeline.Fresco
import com.fenrozo.business.main.init.InitFileManagerTask
import com.fenrozo.business.main.init.InitRpcTask
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The start the page tests of the submit and solution parts share: the start-up graph's tasks these pages need
 * (the RPC client, the temp-file store, the image pipeline as InitFrescoTask starts it) and an empty back-end
 * stand-in, emptied and stopped after each test.
 */
abstract class AppPageTest {
    protected val app: BaseApplication get() = BaseApplication.instance
    protected lateinit var backend: BackendServer

    @Before
    fun startUp() {
        InitRpcTask().run()
        // the temp-file store registers once a process, as at the app's start
        runCatching { InitFileManagerTask().run() }
        // the image pipeline's so-loader looks in the native library folder
        app.applicationInfo.nativeLibraryDir = app.cacheDir.absolutePath
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(app)
        backend = BackendServer.start()
        backend.store.clear()
    }

    @After
    fun stopBackend() {
        backend.store.clear()
        BackendServer.stop()
    }

    protected fun signIn(signedIn: Boolean = true) {
        LoginSession.getSp().putBoolean("is_login", signedIn)
        if (!signedIn) return
        LoginSession.getSp().putString("sessionkey", "session-1")
        // the same user on the device and at the back end
        LoginSession.getSp().putLong("userid", 1L)
        backend.store.set(AccountEndpoints.SESSION_USER, "1")
    }

    /** The activity the app asked Android to start last, which must be a [page], started as Android would. */
    protected fun <T : Activity> started(page: Class<T>): T {
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(page.name, intent?.component?.className)
        return Robolectric.buildActivity(page, intent).setup().get()
    }

    /** The holder of row [position] of [list], scrolled to and laid out on a phone-sized screen (null if there is none). */
    fun row(list: RecyclerView, position: Int): RecyclerView.ViewHolder? {
        list.scrollToPosition(position)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position)
    }

    /** The first row of [list] whose holder is an [H], laid out; null if there is none. */
    inline fun <reified H> rowOf(list: RecyclerView): H? =
        (0 until (list.adapter?.itemCount ?: 0)).firstNotNullOfOrNull { row(list, it) as? H }
}
