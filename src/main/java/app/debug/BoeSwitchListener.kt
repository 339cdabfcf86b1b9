/*
 * Applies a switch toggle to the environment flags: both "enable_boe" and
 * "enable_boe_no_check_update" in the host's kvStore take the switch state. On either state it
 * then clears login info, saves a fresh random UUID through UuidStore, and schedules killSelfTask.
 */
package app.debug

import android.widget.CompoundButton
import app.base.BaseApplication
import app.device.UuidStore
import app.service.locator.ServiceLocator
import com.fenrozo.commonbusiness.service.account.login.ILoginService
import java.util.UUID
import unnamed.VideoRecordCleaner.killSelfTask

class BoeSwitchListener(val owner: BoeEnvBinder) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            owner.host.kvStore.putBoolean("enable_boe", true)
            owner.host.kvStore.putBoolean("enable_boe_no_check_update", true)
        } else {
            owner.host.kvStore.putBoolean("enable_boe", false)
            owner.host.kvStore.putBoolean("enable_boe_no_check_update", false)
        }
        // Login is cleared and a new UUID is stored whether the switch is on or off.
        ServiceLocator.getService(ILoginService::class.java)
            .clearLoginInfo(BaseApplication.getAppContext())
        UuidStore.save(BaseApplication.getAppContext(), UUID.randomUUID().toString())
        // The kill task is posted to the main handler with a 1000 ms delay instead of running
        // inline, so this callback returns first.
        BaseApplication.mainHandler.postDelayed(killSelfTask, 1000)
    }
}
