package app.ui.click

import android.view.View

/** A click listener running action with the clicked view. */
fun wrapClickListener(action: (View) -> Unit): View.OnClickListener = View.OnClickListener { action(it) }
