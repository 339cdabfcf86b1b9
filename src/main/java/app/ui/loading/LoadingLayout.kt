package app.ui.loading

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The container a list screen shows its loading, empty and error states in.
 */
class LoadingLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)
