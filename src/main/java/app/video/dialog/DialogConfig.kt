package app.video.dialog

import android.app.Dialog

class DialogConfig(private val type: SelectionMode) {
    var title: String? = null
    /**
     * No setter exists, so message stays null unless this class assigns it.
     */
    private var message: String? = null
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

    fun getMessage(): String? {
        return message
    }

    fun isDismissable(): Boolean {
        return dismissable
    }

}
