package app.submit.preview

import a.r.a.a.a.b

/**
 * Bundles the owning fragment, a callback taking an ITransitionView, and a duration in seconds.
 */
class ViewTransitionParams(
    val owner: SubmitPreviewFragment,
    val callback: (ITransitionView) -> Unit,
    val durationSeconds: Float
) : b
