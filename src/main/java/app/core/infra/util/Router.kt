package app.core.infra.util

/**
 * Collection checks of the SDK monitor's registry.
 */
object Router {
    @JvmStatic
    fun isEmpty(collection: Collection<*>?): Boolean = collection == null || collection.isEmpty()
}
