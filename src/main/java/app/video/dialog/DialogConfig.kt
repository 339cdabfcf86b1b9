package app.video.dialog

import android.app.Dialog

class DialogConfig(private val type: SelectionMode) {
    var title: String? = null
    var message: String? = null
    /** Shown under a CHECK row when it is unchecked; null shows the unknown text. */
    var rejectMessage: String? = null
    var buttonText: String? = null
    var showIcon: Boolean = false
    /**
     * False by default; isDismissable returns this value.
     */
    var dismissable: Boolean = false
    var iconRes: Int? = null
    var showListener: ((Dialog) -> Unit)? = null

    fun getType(): SelectionMode {
        return type
    }

    fun isDismissable(): Boolean {
        return dismissable
    }

}
