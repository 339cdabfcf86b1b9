package common.view.click

import android.view.View
import common.ui.ext.setOnClickListenerSafe as safeClick

/** Click listener that ignores a second click within 500 ms. */
fun View.setOnClickListenerSafe(action: (View) -> Unit) = safeClick(action)

fun View.setSafeOnClickListener(action: (View) -> Unit) = safeClick(action)

fun View.setSafeOnClickListener(listener: View.OnClickListener) = safeClick { listener.onClick(it) }
