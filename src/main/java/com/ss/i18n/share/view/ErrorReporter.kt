/*
 * A coroutine exception handler that forwards every exception reaching it to
 * EventTrackerDelegate.reportWarning; the key passed in decides which context slot it fills.
 */
package com.ss.i18n.share.view

import share.event.EventTrackerDelegate

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

internal class ErrorReporter(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        EventTrackerDelegate.reportWarning(exception)
    }
}
