package business.event

/**
 * Posted on the EventBus when a question of the user changed (its detail refreshed after a payment or a push,
 * or a new question submitted from it), so lists showing it reload.
 */
class QuestionUpdateEvent
