package account.avatar

import app.event.GradeSelectedEvent
import app.profile.model.GradeData
import com.bytedance.common.utility.Logger
import s0.a.q.d
import org.greenrobot.eventbus.EventBus

/**
 * Grade submit success: clears loading, hands on a GradeSelectedEvent for selectItem, then leaves
 * the screen.
 */
class SubmitGradeSuccessConsumer<T>(
    private val fragment: SelectCommonFragment,
    private val selectItem: GradeData
) : d<T> {
    override fun a(t: T) {
        Logger.i("SelectCommon.Fragment", "submitSelectGrade success")
        this.fragment.hideLoading()
        EventBus.getDefault().post(GradeSelectedEvent(this.selectItem))
        this.fragment.exitOrGoBack()
    }
}
