package app.loadsir.resource

/**
 * The status images of a page: the empty-state icon (getIconRes; -1, none, unless a page's
 * config overrides it) and the error images (-1: error states show no image).
 */
open class EmptyViewProvider : ResourceProvider {

    open fun getIconRes(): Int = -1

    override val resId: Int
        get() = getIconRes()

    open val errorResId: Int
        get() = -1

    open val netErrorResId: Int
        get() = -1
}
