package base.utils

/** A value computed on first use, on whichever thread asks first (no locking). */
fun <T> createLazy(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)
