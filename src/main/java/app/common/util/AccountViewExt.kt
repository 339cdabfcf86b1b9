package app.common.util

import android.view.View
import app.base.BaseApplication
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.EventBusException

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

/** Registers [subscriber] on the default EventBus once; one with no @Subscribe method receives nothing and stays off the bus. */
fun registerEvents(subscriber: Any) {
    if (!EventBus.getDefault().isRegistered(subscriber)) {
        try {
            EventBus.getDefault().register(subscriber)
        } catch (e: EventBusException) {
            // no subscriber methods: nothing to deliver
        }
    }
}

fun unregisterEvents(subscriber: Any) {
    if (EventBus.getDefault().isRegistered(subscriber)) {
        EventBus.getDefault().unregister(subscriber)
    }
}
