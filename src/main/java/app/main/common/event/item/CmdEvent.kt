package app.main.common.event.item

/**
 * Commands posted on the EventBus to the screens that show feed items.
 */
enum class Cmd {
    /** An item's action (like, correct/incorrect vote) changed, or failed and must be shown again. */
    ITEM_ACTION
}

/** The item and the sub action now in force for it. */
data class ItemActionData(val itemId: Long, val subAction: Int)

/** What a command carries. */
data class CmdData(val itemAction: ItemActionData? = null)

/** A command for item screens, with its data. */
data class CmdEvent(val cmd: Cmd, val data: CmdData)
