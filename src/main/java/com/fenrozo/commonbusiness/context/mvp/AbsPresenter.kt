/*
 * Holds a presenter's view, a lazily created RxJava CompositeDisposable and a string-keyed cache
 * of shared objects. destroy sets the destroyed flag, closes each Closeable cache value, empties
 * the cache, drops the view and disposes the composite, while onRestore clears the flag again.
 * putOrGet and getCached work on the cache under a lock on the map, and putOrGet closes and
 * removes a value it returns after destroy.
 */
package com.fenrozo.commonbusiness.context.mvp

import androidx.lifecycle.LifecycleObserver
import app.common.state.StateBundle
import app.ui.mvp.MvpView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.io.Closeable
import java.util.concurrent.ConcurrentHashMap

abstract class AbsPresenter<V : MvpView>(val view: V) : LifecycleObserver {

    private val compositeDisposable = lazy(CompositeDisposableFactory)
    var destroyed = false

    private val cache = ConcurrentHashMap<String, Any>()
    var currentView: V? = view

    fun getCompositeDisposable(): CompositeDisposable {
        return compositeDisposable.value
    }

    open fun destroy() {
        destroyed = true
        // This is the same lock putOrGet takes, so no value is stored between the close loop and
        // clear.
        synchronized(cache) {
            for (value in cache.values) {
                closeQuietly(value)
            }
            cache.clear()
        }
        currentView = null
        // The lazy getter creates the composite if it was never used, so destroy always has one to
        // dispose.
        getCompositeDisposable().dispose()
    }

    fun getCached(key: String): Any? {
        synchronized(cache) {
            return cache[key]
        }
    }

    /**
     * Adds this disposable to the presenter's composite so it is released together with it.
     */
    protected fun Disposable.disposeOnDetach(): Disposable {
        return also { getCompositeDisposable().add(it) }
    }

    open fun onAttach() {

    }

    open fun onDetach() {

    }

    open fun onRestore(bundle: StateBundle) {
        destroyed = false
    }

    /**
     * Values that are not Closeable are left untouched, and any throwable from close is swallowed.
     */
    protected fun closeQuietly(`object`: Any?) {
        if (`object` is Closeable) {
            try {
                (`object` as Closeable?)!!.close()
            } catch (ignored: Throwable) {
            }
        }
    }

    /**
     * Returns the value already cached under the key, or stores and returns the new one.
     * Once the presenter is destroyed the result is closed and dropped from the cache.
     */
    protected fun <T : Any> putOrGet(key: String, newValue: T): T {
        var value: T = newValue
        var currValue: T?
        synchronized(cache) {
            currValue = cache[key] as T?
            if (currValue == null) {
                cache[key] = value
            }
        }
        // An existing value wins and newValue is neither stored nor closed, e.g. putOrGet("k", b)
        // after putOrGet("k", a) returns a.
        if (currValue != null) {
            value = currValue!!
        }
        // After destroy, the returned value is already closed and its key removed, so a later call
        // stores afresh.
        if (destroyed) {
            closeQuietly(value)
            cache.remove(key)
        }
        return value
    }

    /**
     * This is the initializer for lazy, so it builds one CompositeDisposable on first access.
     */
    private object CompositeDisposableFactory : () -> CompositeDisposable {
        override fun invoke() = CompositeDisposable()
    }
}
