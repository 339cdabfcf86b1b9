package app.common.util

import android.view.View

/** Sets a click listener that ignores a second click within 500 ms. */
fun View.setOnClickListenerSafe(listener: View.OnClickListener?) = CommonUtils.setOnClickListenerSafe(this, listener)

fun View.setOnClickListenerSafe(action: (View) -> Any?) = CommonUtils.setOnClickListenerSafe(this, action)
