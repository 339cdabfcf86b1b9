/*
 * Base for list rows: DiffCallback uses matches for identity, treats a true hasChanged as
 * unchanged contents, and uses getChangePayload for partial binds.
 */
package app.list.adapter

abstract class ListItem : Comparable<ListItem> {
    /**
     * 唯一标识
     */
    abstract fun matches(other: Any?): Boolean

    /**
     * 元素内容是否未变化
     */
    open fun hasChanged(other: Any?): Boolean = true

    /**
     * 同一个元素迁移之间的变化差异交给UI层局部更新
     */
    open fun getChangePayload(other: ListItem?): Any? = null

    override fun compareTo(other: ListItem): Int = 0
}
