/*
 * Groups one tutor's photo, background and name resource ids.
 */
package app.home.headview.tutor

data class FadeWrapper(
    val photoResId: Int,
    val bgResId: Int,
    val nameResId: Int
)
