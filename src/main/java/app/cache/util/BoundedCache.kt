package app.cache.util

/**
 * A map that keeps at most maxSize entries, dropping the least recently used one first.
 */
class BoundedCache<V>(private val maxSize: Int) {
    private val map = object : LinkedHashMap<String, V>(16, 0.75f, true) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, V>?): Boolean = size > maxSize
    }

    @Synchronized
    fun get(key: String): V? = map[key]

    @Synchronized
    fun put(key: String, value: V) {
        map[key] = value
    }

    @Synchronized
    fun remove(key: String): V? = map.remove(key)
}
