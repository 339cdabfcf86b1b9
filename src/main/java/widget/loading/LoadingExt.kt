package widget.loading

import app.common.util.CommonUtils
import app.ui.placeholder.MessageSink

/** The page's load state shows loading. */
fun MessageSink.showLoading() = CommonUtils.showDefaultLoading(this)
