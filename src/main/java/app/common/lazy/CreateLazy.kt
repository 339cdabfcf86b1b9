package app.common.lazy

/** A value made on first use, on the thread that first asks (views and holders are main-thread only). */
fun <T> createLazy(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)
