package app.service.locator

/**
 * Supply a 'isExcluded' boolean, providing a means by which the ServiceLocator can omit service instances.
 */
interface ServiceFilter {
    /**
     * Returning true makes serviceIterator skip this instance and go on to the next slot.
     */
    fun isExcluded(): Boolean
}
