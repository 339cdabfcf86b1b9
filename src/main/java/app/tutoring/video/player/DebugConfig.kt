/*
 * Holds one video model whose vid is chosen once, when the object is first used, from the debug
 * service's isBoeEnabled result.
 */
package app.tutoring.video.player

import app.service.locator.ServiceLocator
import legend.video.model.LegendVideoModel
import com.fenrozo.commonbusiness.service.debug.IDebugService

object DebugConfig {
    val CONFIG = LegendVideoModel().apply {
        vid = if (ServiceLocator.getService(IDebugService::class.java)!!.isBoeEnabled()) {
            "v0c245b1007abtfier13ahu99mlvj310"
        } else {
            "v029246d0000btfi5srpmb3suqvgq3v0"
        }
    }
}
