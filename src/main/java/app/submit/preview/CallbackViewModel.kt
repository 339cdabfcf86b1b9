package app.submit.preview

import a.r.a.a.a.r

/**
 * Holds the given callback. Instances can only be constructed from within this module.
 */
class CallbackViewModel internal constructor(val callback: (ITransitionView) -> Unit): r()
