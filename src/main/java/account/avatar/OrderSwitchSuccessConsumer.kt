/*
 * Handles the response from saving the tutor's order switch. When the error code is OK, it moves
 * the on-screen switch to the saved state, stores that state on the cached teacher and asks the
 * fragment to sync. In every case it clears the fragment's orderSwitching flag and sends a
 * tracking event.
 */
package account.avatar

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import app.common.util.CommonUtils
import app.solution.teacher.TeacherRepository
import a.r.a.track.TrackEvent
import com.welsato.h.comm_base.proto.PB_Base.BaseErrorCode
import com.welsato.h.solution.proto.PB_Solution.SaveOrderSwitchResp
import com.ss.android.tutoring.R
import io.reactivex.functions.Consumer

class OrderSwitchSuccessConsumer<T>(
    private val fragment: PersonalEntryFragment,
    private val switchState: Int
) : Consumer<T> {
    override fun accept(t: T) {
        // The result must be a SaveOrderSwitchResp, because any other type throws
        // ClassCastException here.
        val resp = t as SaveOrderSwitchResp
        this.fragment.hideLoading()
        if (resp.baseResp.error.code == BaseErrorCode.ErrOK.getValue()) {
            fragment.requireView()
                .findViewById<View>(R.id.account_tutor_layout_tutor_start_order)
                .findViewById<SwitchCompat>(R.id.account_userinfo_item_switch).setChecked(
                    this.switchState == 1
                )
            TeacherRepository.getTeacher()?.let {
                it.orderSwitch = switchState
            }
            fragment.syncTeacherData(true)
        }
        this.fragment.orderSwitching = false
        if (this.fragment.activity != null) {
            fragment.activity!!.isFinishing
        }
        // The switch is read after the update, so a rejected save reports the unchanged state,
        // sent as the string true or false.
        CommonUtils.sendEvent(TrackEvent.of("answerer_order_status_switch").apply {
            addString(
                "to_order_status",
                fragment.requireView()
                    .findViewById<View>(R.id.account_tutor_layout_tutor_start_order)
                    .findViewById<SwitchCompat>(R.id.account_userinfo_item_switch).isChecked.toString()
            )
        })
    }
}
