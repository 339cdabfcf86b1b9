package app.activity

import android.content.res.Configuration
import android.os.Bundle
import android.widget.FrameLayout

/**
 * What a [StandardDialogFragment] shows: its content layout and the ids of the views in it, their
 * texts and images, the button callbacks, and hooks run when its state is saved, restored, when
 * the configuration changes and once the content is built.
 */
class DialogWrapper {
    var dialogLayoutId: Int? = null
    var imageViewId: Int? = null
    var nextImageViewId: Int? = null
    var titleTextViewId: Int? = null
    var msgTextViewId: Int? = null
    var nextMsgTextViewId: Int? = null
    var positiveBtnId: Int? = null
    var negativeBtnId: Int? = null
    var closeBtnId: Int? = null

    var imageRes: Int? = null
    var nextImageRes: Int? = null
    var titleText: CharSequence = ""
    var msgText: CharSequence = ""
    var nextMsgText: CharSequence = ""
    var positiveText: CharSequence = ""
    var negativeText: CharSequence = ""

    var positiveCallback: () -> Unit = {}
    var negativeCallback: () -> Unit = {}
    var closeCallback: () -> Unit = {}

    var saveInstance: (Bundle, FrameLayout?) -> Unit = { _, _ -> }
    var recoveryData: (Bundle, FrameLayout?) -> Unit = { _, _ -> }
    var configurationChanged: (Configuration, FrameLayout?) -> Unit = { _, _ -> }
    var expandedAction: (FrameLayout?) -> Unit = {}
}
