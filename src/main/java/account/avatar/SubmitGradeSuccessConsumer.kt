package account.avatar

import app.event.GradeSelectedEvent
import app.profile.model.GradeData
import com.bytedance.common.utility.Logger
import io.reactivex.functions.Consumer
import w0.a.a.c

/**
 * Grade submit success: clears loading, hands on a GradeSelectedEvent for selectItem, then leaves
 * the screen.
 */
class SubmitGradeSuccessConsumer<T>(
    private val fragment: SelectCommonFragment,
    private val selectItem: GradeData
) : Consumer<T> {
    override fun accept(t: T) {
        Logger.i("SelectCommon.Fragment", "submitSelectGrade success")
        this.fragment.hideLoading()
        c.b().a(GradeSelectedEvent(this.selectItem))
        this.fragment.exitOrGoBack()
    }
}
