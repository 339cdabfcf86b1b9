package app.ui.click

import android.view.View

/** Shrinks the view a little while pressed and runs onClick on a click (see [bounceWhenPressed]). */
fun View.bounceOnPress(onClick: () -> Unit) = bounceWhenPressed { onClick() }

/** The same bounce with haptic feedback after onClick (see [pressBounceWithHaptic]). */
fun bounceOnPressWithHaptic(view: View, onClick: () -> Unit) = view.pressBounceWithHaptic { onClick() }
