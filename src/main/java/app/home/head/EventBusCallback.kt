/*
 * Ties a TeacherHead's EventBus subscription to header lifecycle: registered when built,
 * unregistered on destroy, rewards reloaded on resume.
 */
package app.home.head

import org.greenrobot.eventbus.EventBus

class EventBusCallback(
    presenter: TeacherHead
) : BaseHeadView.HeadViewCallback {
    private val presenter: TeacherHead = presenter

    init {
        EventBus.getDefault().register(presenter)
    }

    override fun onResume() {
        presenter.loadRewardInfo()
    }

    override fun onPause() {
        // No-op
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(presenter)
    }
}
