/*
 * Handles a successful grade submission. It hides the loading view, posts a GradeSelectedEvent
 * carrying the chosen grade on the default EventBus for its subscribers, then lets the fragment
 * exit or go back.
 */
package account.avatar

import app.event.GradeSelectedEvent
import app.profile.model.GradeData
import com.bytedance.common.utility.Logger
import org.greenrobot.eventbus.EventBus
import io.reactivex.functions.Consumer

class SubmitGradeSuccessConsumer<T>(
    private val fragment: SelectCommonFragment,
    private val selectItem: GradeData
) : Consumer<T> {
    override fun accept(t: T) {
        Logger.i("SelectCommon.Fragment", "submitSelectGrade success")
        this.fragment.hideLoading()
        EventBus.getDefault().post(GradeSelectedEvent(this.selectItem))
        this.fragment.exitOrGoBack()
    }
}
