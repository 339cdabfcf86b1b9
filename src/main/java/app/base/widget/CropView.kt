package app.base.widget

/**
 * The crop window's parts a drag can move: its centre, an edge or a corner.
 */
object CropView {
    enum class CropMoveType {
        CENTER, LEFT, RIGHT, TOP, BOTTOM, TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT
    }
}
