package app.html

/** An entry sorted by [order] (see NodeComparator). */
open class Node(val order: Int)

/** One "key-width-height" item of a snapshot's data-spec, ordered by its width. */
class SizeEntry(val key: String, val width: Int, val spec: String) : Node(width)
