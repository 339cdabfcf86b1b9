package app.feature.common.util.ext

import android.content.Context
import com.fenrozo.commonbusiness.service.submit.ISubmitService

/**
 * Opens the submit page (no grade given).
 */
fun ISubmitService.openSubmitActivity(
    context: Context,
    bitmapAbsPath: String,
    contentString: String,
    fromPage: String,
    queryType: Int?
) = startSubmitActivity(context, bitmapAbsPath, contentString, fromPage, queryType, null)
