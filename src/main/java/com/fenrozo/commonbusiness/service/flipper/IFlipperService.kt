/*
 * Declares one initialization call that receives the BaseApplication instance.
 */
package com.fenrozo.commonbusiness.service.flipper

import app.base.BaseApplication

interface IFlipperService {
    fun initFlipper(application: BaseApplication)
}
