/*
 * Base holder for an optional Graphics, null until a subclass assigns it.
 */
package app.graphics

abstract class GraphicsHolder {
    var graphics: Graphics? = null
}
