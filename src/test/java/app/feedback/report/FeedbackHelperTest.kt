/*
 * Checks that a vote and a report from FeedbackHelper reach a local back end, and that the vote is
 * announced on the default EventBus. The test starts the back end, sets up ServiceLoader with an
 * RPC config, and registers this instance so that onCmd collects every CmdEvent. Each send waits
 * for its own callback before the stored records and the collected event are checked. The finally
 * block unregisters the instance even if an assertion fails.
 */
package app.feedback.report

import a.r.a.track.EventParams
import backend.waitFor
import android.os.Looper
import app.main.common.event.item.Cmd
import app.main.common.event.item.CmdEvent
import app.platform.rpc.RpcConfig
import app.platform.rpc.ServiceLoader
import backend.BackendServer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** E6: rating a solution (a correct/incorrect vote) and reporting it reach the back end; the item screens are told of the vote. */
@RunWith(RobolectricTestRunner::class)
class FeedbackHelperTest {

    /**
     * Only onCmd fills this list, and only while the instance is registered; single() fails if any
     * other CmdEvent is posted during the test.
     */
    private val events = mutableListOf<CmdEvent>()

    @Subscribe
    fun onCmd(event: CmdEvent) {
        events += event
    }

    @Test
    fun voteAndReportAreSentAndTheVoteIsAnnounced() {
        val backend = BackendServer.start()
        // Clearing the store means single() and the indices 0 and 1 below refer only to this
        // test's writes.
        backend.store.clear()
        ServiceLoader.init(RuntimeEnvironment.getApplication(), RpcConfig.Builder().apply { baseUrl = "https://api.appservice.example/" }.build())
        // Registration has to come before the send, or the vote's event is missed.
        EventBus.getDefault().register(this)
        try {
            var succeeded = false
            // an update of an earlier vote: action type 3, the new sub action announced
            FeedbackHelper.sendItemAction(77L, false, true, 1, 2, 5, EventParams(), null) { succeeded = true }
            // The store and event checks below need the request to have finished, so the test
            // waits for the success callback first.
            waitFor { succeeded }
            val vote = backend.store.list("item_actions").single()
            assertEquals(3, vote.get("actionType").asInt)
            assertEquals(77L, vote.get("itemID").asLong)
            assertEquals(Cmd.ITEM_ACTION, events.single().cmd)
            assertEquals(1, events.single().data.itemAction?.value)

            // the "other" reason (100) carries the typed comment; any other reason drops it
            val results = mutableListOf<Boolean>()
            FeedbackHelper.sendItemFeedback(77L, true, "v9", 100, 12L, 3, "sound is off").subscribe { results += it.isSuccess }
            waitFor { results.size == 1 }
            FeedbackHelper.sendItemFeedback(77L, true, "v9", 4, 12L, 3, "ignored").subscribe { results += it.isSuccess }
            waitFor { results.size == 2 }
            assertEquals(listOf(true, true), results)
            // The indices assume records are listed in the order they arrived; because each send
            // waits for its result, reports[0] is reason 100 with its comment.
            val reports = backend.store.list("item_feedback")
            assertEquals("sound is off", reports[0].getAsJsonObject("itemFeedBack").get("feedBackComment").asString)
            assertEquals(false, reports[1].getAsJsonObject("itemFeedBack").has("feedBackComment"))
            assertEquals("v9", reports[0].get("vid").asString)
        } finally {
            EventBus.getDefault().unregister(this)
        }
    }
}
