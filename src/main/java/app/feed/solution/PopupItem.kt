/*
 * List item with an optional enabled flag and popup option group. Equality needs both to match,
 * and hashCode is 31 × flag hash + group hash, with null counted as 0.
 */
package app.feed.solution

import app.list.adapter.ListItem

/**
 * description: 带气泡弹出框的
 */
abstract class PopupItem(
    open val enabled: Boolean? = null,
    open val optionGroup: PopupOptionGroup? = null
) : ListItem() {

    override fun equals(other: Any?): Boolean {
        return other is PopupItem && (other as? PopupItem)?.enabled == enabled
                && (other as? PopupItem)?.optionGroup == optionGroup
    }

    override fun hashCode(): Int {
        return 31 * (enabled?.hashCode() ?: 0) + (optionGroup?.hashCode() ?: 0)
    }
}
