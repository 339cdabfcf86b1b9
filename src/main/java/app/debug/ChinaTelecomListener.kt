/*
 * Saves the switch state under "enable_china_telecom". Whether the switch was turned on or off, it
 * then clears login info through the ILoginService from ServiceLocator and schedules
 * VideoRecordCleaner.killRestartTask.
 */
package app.debug

import android.widget.CompoundButton
import app.base.BaseApplication
import unnamed.VideoRecordCleaner
import app.service.locator.ServiceLocator
import com.fenrozo.commonbusiness.service.account.login.ILoginService

class ChinaTelecomListener(val binder: ChinaTelecomBinder): CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            binder.host.kvStore.putBoolean("enable_china_telecom", true)
        } else {
            binder.host.kvStore.putBoolean("enable_china_telecom", false)
        }

        // 清除登陆信息
        ServiceLocator.getService(ILoginService::class.java).clearLoginInfo(BaseApplication.appContext)
        // The task runs on BaseApplication.mainHandler 1,000 ms later, after the flag write and
        // the login clearing above have returned.
        BaseApplication.mainHandler.postDelayed(VideoRecordCleaner.killRestartTask, 1_000)
    }
}
