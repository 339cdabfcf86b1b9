/*
 * Posted by the crop demo after a failed item request: shows the network-error toast, then
 * finishes the fragment's activity if it is attached.
 */
package app.submit.preview2

import app.base.BaseApplication
import app.ui.toast.ToastUtils
import com.ss.android.tutoring.R

class NetworkErrorRunnable(private val fragment: SubmitCropExampleFragment) : Runnable {
    override fun run() {
        ToastUtils.show(
            BaseApplication.instance.getString(
                R.string.status_network_error))
        fragment.activity?.finish()
    }
}
