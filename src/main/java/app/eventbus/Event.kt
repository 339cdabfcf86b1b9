package app.eventbus

/**
 * Event for EventBus
 */
open class Event
