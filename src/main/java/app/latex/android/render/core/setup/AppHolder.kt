package app.latex.android.render.core.setup

import android.content.Context
import android.graphics.Color
import app.text.callbacks.ImageLoaderHandle
import app.math.atoms.ErrorListener

/**
 * Settings and context of the formula and HTML renderer, shared by every LaTeXtView: the
 * application context, the image-loading hook, the hosts that relative image paths are loaded
 * from, and whether LaTeX is drawn here or taken as images from the server.
 */
object AppHolder {
    /** What the app plugs into the renderer: image loading and the colour of empty placeholders. */
    class RenderHook {
        lateinit var context: Context
        var transparentColor: Int = Color.TRANSPARENT
        var imageLoaderHandle: ImageLoaderHandle? = null
    }

    val hook = RenderHook()

    val context: Context get() = hook.context

    /** Set when rendered text is precomputed off the main thread: flags start from scratch each time. */
    @Volatile
    var isPrecomputed: Boolean = true

    /** Draw LaTeX as server images rather than here. */
    @Volatile
    var useImage: Boolean = false

    @Volatile
    var fontFeatures: String = ""

    /** Reports formula errors of every view, after the view's own listener. */
    @Volatile
    var errorListener: ErrorListener? = null

    private val hosts = ArrayList<String>()
    private var prepared = false

    @JvmStatic
    fun attach(context: Context) {
        if (!hook.isContextSet()) hook.context = context.applicationContext ?: context
    }

    private fun RenderHook.isContextSet(): Boolean = try {
        context
        true
    } catch (e: UninitializedPropertyAccessException) {
        false
    }

    /** Fails when no view or start-up task has attached a context yet. */
    @JvmStatic
    fun ensureReady() {
        check(hook.isContextSet()) { "AppHolder.attach(context) has not been called" }
    }

    @JvmStatic
    fun fontFeatureSettings(): String = fontFeatures

    @JvmStatic
    fun currentListener(): ErrorListener? = errorListener

    @JvmStatic
    fun shouldUseImage(): Boolean = useImage

    /** Hosts that relative image sources are tried on, in order. */
    @JvmStatic
    @Synchronized
    fun setBaseUrls(urls: List<String>) {
        hosts.clear()
        hosts.addAll(urls)
        prepared = false
    }

    /** Normalises the hosts once: each ends with a slash. */
    @JvmStatic
    @Synchronized
    fun prepare() {
        if (prepared) return
        for (i in hosts.indices) if (!hosts[i].endsWith("/")) hosts[i] = hosts[i] + "/"
        prepared = true
    }

    @JvmStatic
    @Synchronized
    fun baseUrls(): List<String> = ArrayList(hosts)

    /** Starts a new render: host list is prepared again on its first relative image. */
    @JvmStatic
    @Synchronized
    fun reset() {
        prepared = false
    }
}
