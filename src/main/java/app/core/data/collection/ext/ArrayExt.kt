package app.core.data.collection.ext

/** True when the array holds an element equal to item (a null item is looked for as null). */
fun <T> Array<out T>.containsItem(item: T?): Boolean = contains(item)
