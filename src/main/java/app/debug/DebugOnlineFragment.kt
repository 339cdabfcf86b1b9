/*
 * Shows the server device id and the current user id in two labels of debug_online_panel_layout.
 * It gives each label a click handler built from an index and that same value. onStart, onResume
 * and onCreateView only call super, so the layout comes from getLayoutId through BaseFragment.
 */
package app.debug

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import app.base.BaseApplication
import app.base.ui.BaseFragment
import app.common.util.CommonUtils
import app.service.locator.ServiceLocator
import com.fenrozo.commonbusiness.service.account.login.ILoginService
import com.ss.android.common.applog.AppLog
import com.ss.android.tutoring.R

class DebugOnlineFragment : BaseFragment() {

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun getLayoutId(): Int {
        return R.layout.debug_online_panel_layout
    }
    /**
     * requireView() throws if the fragment has no view, so this setup depends on running after
     * onCreateView.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Both values are read once here; a later id change is not reflected until the fragment is
        // recreated.
        val did = AppLog.getServerDeviceId()
        val uid = ServiceLocator.getService(ILoginService::class.java).getUserId(BaseApplication.getAppContext())

        // The resource string is a format pattern, and the raw value fills its placeholder.
        requireView().findViewById<AppCompatTextView>(R.id.tv_did).text = String.format(getString(R.string.debug_did), did)
        requireView().findViewById<AppCompatTextView>(R.id.tv_uid).text = String.format(getString(R.string.debug_uid), uid)

        // Index 0 goes with the device id and index 1 with the user id.
        CommonUtils.setOnClickListenerSafe(requireView().findViewById<AppCompatTextView>(R.id.tv_did), unnamed.ClipboardCopyHandler(0, did))
        CommonUtils.setOnClickListenerSafe(requireView().findViewById<AppCompatTextView>(R.id.tv_uid), unnamed.ClipboardCopyHandler(1, uid))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
