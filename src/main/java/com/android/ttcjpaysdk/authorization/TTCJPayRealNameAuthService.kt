/*
 * Implements the real-name authorization service by starting TTCJPayRealNameAuthActivity with the
 * merchant and app IDs packed into its intent. A null context turns the call into a no-op.
 */
package com.android.ttcjpaysdk.authorization

import android.content.Context
import com.android.ttcjpaysdk.authorization.activity.TTCJPayRealNameAuthActivity
import com.android.ttcjpaysdk.service.TTCJPayRealNameAuthIService

class TTCJPayRealNameAuthService : TTCJPayRealNameAuthIService {
    override fun startTTCJPayRealNameAuthActivity(context: Context?, merchantId: String, appId: String) {
        context?.let { context ->
            context.startActivity(TTCJPayRealNameAuthActivity.createIntent(context, merchantId, appId))
        }
    }
}
