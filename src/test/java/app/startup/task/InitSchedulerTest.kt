package app.startup.task

import app.base.BaseApplication
import app.core.startup.task.monitor.TaskMonitor
import app.infra.HttpClient
import app.transport.DefaultHttpClient
import app.util.keva.KevaManager
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InitSchedulerTest {

    @Test
    fun graphRunsInDependencyOrderUpToTheReachedMarker() {
        TaskMonitor.reported.clear()
        InitScheduler.reach("APP_SUPER2ATTACHBASEEND_END")
        assertTrue(InitScheduler.isFinished("init_sp_task"))
        // onCreate's tasks wait for onCreate's marker
        assertFalse(InitScheduler.isFinished("init_rpc_task"))

        InitScheduler.reach("APP_SUPER2ONCREATEEND_END")
        assertTrue(InitScheduler.awaitIdle(5_000))
        val order = InitScheduler.finishedOrder.toList()
        val tasks = InitScheduler.manager.tasksById
        for ((name, task) in tasks) {
            if (name !in order) continue
            for (dep in task.declaredDependencies) {
                assertTrue("$dep before $name", order.indexOf(dep) in 0 until order.indexOf(name))
            }
        }
        assertTrue(order.containsAll(listOf("init_ttnet_task", "init_rpc_task", "init_account_task", "APP_SUPER2ONCREATEEND_END")))
        // the hook core, crash SDK and network SDK tasks ran without failing
        for (task in listOf("init_godzilla_task", "init_npth_task", "init_ttnet_task")) {
            assertTrue(task, InitScheduler.isFinished(task) && task !in TaskMonitor.reported)
        }
        assertTrue(HttpClient.get() is DefaultHttpClient)
        // the splash's markers are not reached by the application
        assertFalse(InitScheduler.isFinished("SPLASH_ONCREATE2SUPER_END"))
        // the tasks are the app's own: the common-properties task stored the first launch day
        val properties = KevaManager.openRepo(BaseApplication.instance, "common_properties")
        assertTrue(properties.contains("FIRST_LAUNCH"))
        assertFalse(properties.getString("FIRST_DAY_LAUNCH", "").isNullOrEmpty())
    }
}
