package app.solution.detail.ai

import app.db.selfaction.SelfActionEntity

/**
 * The user's vote on an item as the thumb rows read it: 1 up (liked), 2 down (disliked), 0 none.
 */
val SelfActionEntity?.voteState: Int
    get() = when {
        this?.liked == true -> 1
        this?.disliked == true -> 2
        else -> 0
    }
