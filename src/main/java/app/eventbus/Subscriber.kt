package app.eventbus

/**
 * Subscriber for EventBus
 */
interface Subscriber {
    /**
     * Called when specific event has been posted
     * @param event specific event
     */
    fun onEvent(event: Event?)

    /**
     * Subscribed events array
     */
    fun subscribedEvents(): Array<Class<out Event>>?
}
