package app.activity

/**
 * How a [StandardDialogFragment] behaves: the window's colour, the content's rotation (0 leaves
 * it), and whether a tap outside the content, the back key, a button or leaving the app closes it.
 */
class DialogSettings {
    var windowBgColor: Int = 0x80000000.toInt()
    var rotation: Int = 0
    var outsideCancelable: Boolean = false
    var backCancelable: Boolean = true
    var btnToDismiss: Boolean = true
    var homeToDismiss: Boolean = false

    /** The rotation under the name the crop page uses. */
    var rotatedDegrees: Int
        get() = rotation
        set(value) {
            rotation = value
        }
}
