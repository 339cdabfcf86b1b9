/*
 * Base status layout; retryViewId -1 makes the whole inflated view the retry target.
 */
package app.loadsir.core

abstract class BaseLoadStatus : LoadStatusLayout {
    open val retryViewId: Int get() = -1
    open val shouldBindRetry: Boolean
        get() = true
}
