/*
 * Implements IFlipperService by only writing one debug log line tagged FlipperServiceNoop; the
 * application is not touched.
 */
package com.fenrozo.commonbusiness.service.flipper

import app.base.BaseApplication
import com.bytedance.common.utility.Logger

class FlipperServiceNoop : IFlipperService{
    override fun initFlipper(application: BaseApplication) {
        Logger.d("FlipperServiceNoop", "initFlipper")
    }
}
