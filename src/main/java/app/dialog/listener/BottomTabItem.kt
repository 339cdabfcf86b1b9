package app.dialog.listener

/**
 * One tab of the main page's bottom bar: its position (which is also its index in the bar), the
 * title colours when selected and not, its title and its two icons.
 */
class BottomTabItem(val position: Int, val selectedColor: Int, val unselectedColor: Int) {
    var text: String? = null
    var selectedIconRes: Int? = null
    var unselectedIconRes: Int? = null
}
