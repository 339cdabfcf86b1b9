/*
 * Sort order comes from declaration order, so Important heads the queues, then Common, then Weak.
 */
package app.popup.state

enum class Priority(value: Int) {
    Important(1000),
    Common(1001),
    Weak(1002),
}
