package app.db.selfaction

/**
 * The user's own actions on an item (liked, collected...), stored as JSON in the item_action column.
 */
data class SelfActionEntity(
    var collected: Boolean? = null,
    var liked: Boolean? = null,
    var disliked: Boolean? = null
)
