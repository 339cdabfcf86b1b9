/*
 * Declares the callback through which brightness changes reach subscribers.
 */
package app.brightness

interface BrightnessListener {
    fun onBrightnessChanged(value: Float)
}
