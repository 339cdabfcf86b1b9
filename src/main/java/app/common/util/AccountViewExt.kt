package app.common.util

import android.view.View
import app.base.BaseApplication
import org.greenrobot.eventbus.EventBus

/** Runs [action] on every click of the view. */
fun View.click(action: (View) -> Any?) {
    setOnClickListener { action(it) }
}

fun View.setClickListener(listener: View.OnClickListener?) {
    setOnClickListener(listener)
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun getStringById(id: Int): String = BaseApplication.appContext.getString(id)

fun getColorById(id: Int): Int = BaseApplication.appContext.resources.getColor(id, null)

/** Registers [subscriber] on the default EventBus once. */
fun registerEvents(subscriber: Any) {
    if (!EventBus.getDefault().isRegistered(subscriber)) {
        EventBus.getDefault().register(subscriber)
    }
}

fun unregisterEvents(subscriber: Any) {
    if (EventBus.getDefault().isRegistered(subscriber)) {
        EventBus.getDefault().unregister(subscriber)
    }
}
