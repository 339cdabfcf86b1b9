package app.main.common.event.item

/**
 * Commands posted on the event bus between screens.
 */
enum class Cmd {
    /** An item's feedback action (correct / incorrect) was sent, or failed. */
    ITEM_ACTION
}

/**
 * The item and the value of an ITEM_ACTION: the action sent, or the item's index in its list when
 * sending failed.
 */
data class ItemActionData(val itemId: Long, val value: Int)

/**
 * What goes with a command.
 */
data class CmdData(val itemAction: ItemActionData? = null)

/**
 * A command on the event bus.
 */
data class CmdEvent(val cmd: Cmd, val data: CmdData)
