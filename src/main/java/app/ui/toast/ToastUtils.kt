/*
 * Shows one custom toast at a time, callable from any thread. Every show overload funnels into
 * showToast. showToast reposts itself to the main handler when called off the main looper, then
 * inflates the common toast layout with the text and an optional icon. It then posts a display
 * step that cancels currentToast, applies the gravity, shows the new toast and stores it. On API
 * 25 the view's context is replaced with a SafeToast.
 */
package app.ui.toast

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import app.base.BaseApplication
import com.ss.android.tutoring.R

object ToastUtils {
    @SuppressLint("StaticFieldLeak")
    var currentToast: Toast? = null

    fun show(text: CharSequence) {
        // Duration 0 is Toast.LENGTH_SHORT; none of the overloads pass a gravity, so they all get
        // CENTER.
        showToast(BaseApplication.instance, text.toString(), null, 0)
    }

    fun show(context: Context, text: CharSequence) {
        showToast(context, text.toString(), null, 0)
    }

    fun show(context: Context, text: CharSequence, duration: Int) {
        showToast(context, text.toString(), null, duration)
    }

    fun showToast(
        context: Context?,
        text: String,
        drawable: Drawable?,
        duration: Int,
        gravity: ToastGravity = ToastGravity.CENTER
    ) {
        // A null context makes the call return without showing anything.
        if (context == null) {
            return
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // The same arguments are reposted, so everything below runs on the main thread.
            BaseApplication.mainHandler.post { showToast(context, text, drawable, duration, gravity) }
            return
        }
        val applicationContext = context.applicationContext
        val toast = Toast(applicationContext)

        val view = View.inflate(applicationContext, R.layout.ui_standard_layout_common_toast, null)
        val icon = view.findViewById<View>(R.id.icon) as ImageView
        if (drawable != null) {
            icon.setImageDrawable(drawable)
            icon.visibility = View.VISIBLE
        } else {
            icon.visibility = View.GONE
        }

        val safeToast = SafeToast(applicationContext, toast)
        // On API 25 the view's context is swapped so the toast window is added through SafeToast.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            try {
                // The private View field is written by reflection; on failure the stack trace is
                // printed and the toast is still shown without the wrapper.
                val mContext = View::class.java.getDeclaredField("mContext")
                mContext.isAccessible = true
                mContext[view] = safeToast
            } catch (th: Throwable) {
                th.printStackTrace()
            }
        }
        toast.view = view

        val textView = view.findViewById<View>(R.id.text) as TextView
        textView.text = text
        toast.duration = duration

        // This step is posted even on the main thread, so it runs after the current message;
        // cancelling currentToast first keeps only the newest toast on screen.
        BaseApplication.mainHandler.post {
            if (currentToast != null) {
                currentToast!!.cancel()
            }
            var yOffset = 0
            when (gravity) {
                ToastGravity.CENTER -> toast.setGravity(Gravity.CENTER, 0, 0)
                else ->{
                    // Converts 24 dp to pixels, rounding to nearest; for example, density 2.0
                    // gives 48.5, which truncates to 48.
                    yOffset = (24 * BaseApplication.instance.resources.displayMetrics.density + 0.5f).toInt()
                    toast.setGravity(Gravity.BOTTOM, 0, yOffset)
                }
            }

            toast.show()
            currentToast = toast
        }
    }
}
