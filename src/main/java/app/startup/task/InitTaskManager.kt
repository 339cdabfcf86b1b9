/*
 * Builds and schedules a dependency graph of named startup tasks, then hands out tasks whose
 * prerequisites have all finished. initTasks fills the shared TaskCollector.initTaskIndexs map
 * with TaskInfo2 entries (only when that map is empty), points tasksById at it, copies every task
 * into allTasks, and sends each task with no dependencies to the sync or async ready queue. Worker
 * code takes tasks with pollSyncTask or pollAsyncTask and must report each one through
 * onTaskFinished. That call strikes the finished name from each dependent's dependency list and
 * moves a dependent to a ready queue once its list is empty. allTasks holds only tasks not yet
 * made ready, and lock guards it together with the dependency lists, so initTasks has to run
 * before any polling.
 */
package app.startup.task

import app.startup.task.log.TaskLog
import app.startup.task.model.TaskInfo2
import app.startup.task.monitor.trace.TraceHelper
import common.Preconditions
import java.util.LinkedHashMap
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class InitTaskManager {
    val tag = "InitTaskManager"
    /**
     * Task name to TaskInfo2. It starts as an empty map and initTasks swaps it for the
     * TaskCollector map itself, so getTaskCost and getDependencies find nothing before initTasks
     * has run.
     */
    var tasksById: MutableMap<String, TaskInfo2> = LinkedHashMap()
    /**
     * Tasks that have not yet been made ready. markTaskReady removes a task from this list, so
     * hasPendingAsyncTasks and onTaskFinished use membership here to mean that a task is still
     * waiting on a dependency.
     */
    val allTasks = java.util.ArrayList<TaskInfo2>()
    /**
     * Ready tasks with isSync true, taken by pollSyncTask. PriorityBlockingQueue has no comparator
     * here, so TaskInfo2's natural ordering decides which ready task comes out first, not the
     * order in which tasks became ready.
     */
    val syncReadyQueue = PriorityBlockingQueue<TaskInfo2>()
    /**
     * Ready tasks with isSync false, taken by pollAsyncTask. Both queues are unbounded, so add in
     * markTaskReady never blocks, even while lock is held.
     */
    val asyncReadyQueue = PriorityBlockingQueue<TaskInfo2>()
    /**
     * Guards allTasks and the mutable dependency lists inside the TaskInfo2 objects. The two
     * queues are thread-safe on their own and are never waited on while this lock is held.
     */
    val lock = Any()
    /**
     * Incremented once per task, by the first onTaskFinished call that finds the task's started
     * flag false. Later calls for the same task do not count.
     */
    var finishedCount = AtomicInteger(0)

    /**
     * Must run before any poll method. Until it has run, both queues are empty and allTasks holds
     * nothing, so pollSyncTask only times out and pollAsyncTask returns null.
     */
    fun initTasks() {
        val start = System.currentTimeMillis()
        // The graph below is built only when the shared map is empty. Entries already in the map
        // are used as they stand, including any dependency lists or started flags left changed by
        // an earlier run over the same TaskInfo2 objects.
        if (TaskCollector.initTaskIndexs.isEmpty()) {
            TaskCollector.initTaskIndexs.clear()
            // Task graph: name, sync flag, priority, processes, dependents, declared dependencies,
            // pending dependencies, task class
            TaskCollector.initTaskIndexs["init_monitor_sync_task"] = TaskInfo2(
                "init_monitor_sync_task",
                true,
                76.49751F,
                arrayListOf("all"),
                arrayListOf("init_monitor_async_task", "APP_ONCREATE2SUPER_END"),
                arrayListOf("APP_SUPER2ATTACHBASEEND_START"),
                arrayListOf("APP_SUPER2ATTACHBASEEND_START"),
                "com.fenrozo.business.main.init.InitMonitorSyncTask"
            )
            // MAIN lifecycle markers form one straight chain, each with a single dependency and a
            // single dependent. This step becomes ready only after MAIN_SUPER2ONCREATEEND_END
            // finishes, and only MAIN_ONRESUME2SUPER_END waits on it.
            TaskCollector.initTaskIndexs["MAIN_ONRESUME2SUPER_START"] = TaskInfo2(
                "MAIN_ONRESUME2SUPER_START",
                true,
                4.4975123F,
                arrayListOf("main"),
                arrayListOf("MAIN_ONRESUME2SUPER_END"),
                arrayListOf("MAIN_SUPER2ONCREATEEND_END"),
                arrayListOf("MAIN_SUPER2ONCREATEEND_END"),
                "init_shceduler_internal_task"
            )
            // Async. It waits for two names, so it is readied by whichever of
            // APP_ONCREATE2SUPER_START and init_ttnet_task finishes second. Its only dependent is
            // the APP_SUPER2ONCREATEEND_END join.
            TaskCollector.initTaskIndexs["init_rpc_task"] = TaskInfo2(
                "init_rpc_task",
                false,
                18.497513F,
                arrayListOf("main"),
                arrayListOf("APP_SUPER2ONCREATEEND_END"),
                arrayListOf("APP_ONCREATE2SUPER_START", "init_ttnet_task"),
                arrayListOf("APP_ONCREATE2SUPER_START", "init_ttnet_task"),
                "com.fenrozo.business.main.init.InitRpcTask"
            )
            // One of the async tasks released directly by APP_SUPER2ATTACHBASEEND_START. Its
            // single dependency is that marker, so it becomes ready as soon as the marker
            // finishes.
            TaskCollector.initTaskIndexs["init_global_thread_task"] = TaskInfo2(
                "init_global_thread_task",
                false,
                20.497513F,
                arrayListOf("main"),
                arrayListOf("APP_ONCREATE2SUPER_END"),
                arrayListOf("APP_SUPER2ATTACHBASEEND_START"),
                arrayListOf("APP_SUPER2ATTACHBASEEND_START"),
                "com.fenrozo.business.main.init.InitGlobalThreadTask"
            )
            TaskCollector.initTaskIndexs["MAIN_SUPER2ONCREATEEND_END"] = TaskInfo2(
                "MAIN_SUPER2ONCREATEEND_END",
                true,
                5.4975123F,
                arrayListOf("main"),
                arrayListOf("MAIN_ONRESUME2SUPER_START"),
                arrayListOf("MAIN_SUPER2ONCREATEEND_START"),
                arrayListOf("MAIN_SUPER2ONCREATEEND_START"),
                "init_shceduler_internal_task"
            )
            // First step of the SPLASH chain. It waits only for APP_SUPER2ONCREATEEND_END, so no
            // SPLASH or MAIN marker can become ready until every APP-phase task behind that join
            // has finished.
            TaskCollector.initTaskIndexs["SPLASH_ONCREATE2SUPER_START"] = TaskInfo2(
                "SPLASH_ONCREATE2SUPER_START",
                true,
                16.497513F,
                arrayListOf("main"),
                arrayListOf("SPLASH_ONCREATE2SUPER_END"),
                arrayListOf("APP_SUPER2ONCREATEEND_END"),
                arrayListOf("APP_SUPER2ONCREATEEND_END"),
                "init_shceduler_internal_task"
            )
            // Async, waiting on APP_ONCREATE2SUPER_START and init_ttnet_task. Four tasks list it
            // as a dependency: init_dynamic_task, init_event_trace_task, init_setting_task and
            // APP_SUPER2ONCREATEEND_END.
            TaskCollector.initTaskIndexs["init_applog_task"] = TaskInfo2(
                "init_applog_task",
                false,
                90.49751F,
                arrayListOf("main"),
                arrayListOf(
                    "init_dynamic_task",
                    "init_event_trace_task",
                    "init_setting_task",
                    "APP_SUPER2ONCREATEEND_END"
                ),
                arrayListOf("APP_ONCREATE2SUPER_START", "init_ttnet_task"),
                arrayListOf("APP_ONCREATE2SUPER_START", "init_ttnet_task"),
                "com.fenrozo.business.main.init.InitApplogTask"
            )
            // Sync join of four tasks. For example, after APP_SUPER2ATTACHBASEEND_START,
            // init_godzilla_task and init_npth_task finish, its list still holds init_sp_task, and
            // it is queued only when that last name is removed.
            TaskCollector.initTaskIndexs["APP_SUPER2ATTACHBASEEND_END"] = TaskInfo2(
                "APP_SUPER2ATTACHBASEEND_END",
                true,
                687.4975F,
                arrayListOf("all"),
                arrayListOf("APP_ONCREATE2SUPER_START"),
                arrayListOf(
                    "APP_SUPER2ATTACHBASEEND_START",
                    "init_godzilla_task",
                    "init_npth_task",
                    "init_sp_task"
                ),
                arrayListOf(
                    "APP_SUPER2ATTACHBASEEND_START",
                    "init_godzilla_task",
                    "init_npth_task",
                    "init_sp_task"
                ),
                "init_shceduler_internal_task"
            )
            // Root of the graph and the only entry whose dependency lists are empty. The ready
            // loop in this method therefore queues just this sync task, and every other task is
            // reached only through onTaskFinished calls that start from it.
            TaskCollector.initTaskIndexs["APP_ATTACHBASE2SUPER_START"] = TaskInfo2(
                "APP_ATTACHBASE2SUPER_START",
                true,
                4142.4976F,
                arrayListOf("all"),
                arrayListOf("APP_ATTACHBASE2SUPER_END"),
                arrayListOf<String>(),
                arrayListOf<String>(),
                "init_shceduler_internal_task"
            )
            // Each SPLASH and MAIN marker's float argument is exactly one lower than its
            // predecessor's, from 16.497513 at SPLASH_ONCREATE2SUPER_START down to 1.4975125 at
            // MAIN_SUPER2ONRESUMEEND_END.
            TaskCollector.initTaskIndexs["SPLASH_ONCREATE2SUPER_END"] = TaskInfo2(
                "SPLASH_ONCREATE2SUPER_END",
                true,
                15.497513F,
                arrayListOf("main"),
                arrayListOf("SPLASH_SUPER2ONCREATEEND_START"),
                arrayListOf("SPLASH_ONCREATE2SUPER_START"),
                arrayListOf("SPLASH_ONCREATE2SUPER_START"),
                "init_shceduler_internal_task"
            )
            TaskCollector.initTaskIndexs["init_load_task"] = TaskInfo2(
                "init_load_task",
                false,
                18.497513F,
                arrayListOf("main"),
                arrayListOf("APP_SUPER2ONCREATEEND_END"),
                arrayListOf("APP_ONCREATE2SUPER_START"),
                arrayListOf("APP_ONCREATE2SUPER_START"),
                "com.fenrozo.business.main.init.InitLoadTask"
            )
            TaskCollector.initTaskIndexs["SPLASH_SUPER2ONCREATEEND_START"] = TaskInfo2(
                "SPLASH_SUPER2ONCREATEEND_START",
                true,
                14.497513F,
                arrayListOf("main"),
                arrayListOf("SPLASH_SUPER2ONCREATEEND_END"),
                arrayListOf("SPLASH_ONCREATE2SUPER_END"),
                arrayListOf("SPLASH_ONCREATE2SUPER_END"),
                "init_shceduler_internal_task"
            )
            // Waits for init_dynamic_task, which itself waits on four names. This makes the task
            // one of the deepest async tasks between APP_ONCREATE2SUPER_START and the
            // APP_SUPER2ONCREATEEND_END join.
            TaskCollector.initTaskIndexs["init_preload_df_task"] = TaskInfo2(
                "init_preload_df_task",
                false,
                18.497513F,
                arrayListOf("main"),
                arrayListOf("APP_SUPER2ONCREATEEND_END"),
                arrayListOf("APP_ONCREATE2SUPER_START", "init_dynamic_task"),
                arrayListOf("APP_ONCREATE2SUPER_START", "init_dynamic_task"),
                "com.fenrozo.business.main.init.InitPreloadDFTask"
            )
            TaskCollector.initTaskIndexs["MAIN_SUPER2ONRESUMEEND_START"] = TaskInfo2(
                "MAIN_SUPER2ONRESUMEEND_START",
                true,
                2.4975123F,
                arrayListOf("main"),
                arrayListOf("MAIN_SUPER2ONRESUMEEND_END"),
                arrayListOf("MAIN_ONRESUME2SUPER_END"),
                arrayListOf("MAIN_ONRESUME2SUPER_END"),
                "init_shceduler_internal_task"
            )
            TaskCollector.initTaskIndexs["init_account_task"] = TaskInfo2(
                "init_account_task",
                false,
                18.497513F,
                arrayListOf("main"),
                arrayListOf("APP_SUPER2ONCREATEEND_END"),
                arrayListOf("APP_ONCREATE2SUPER_START", "init_ttnet_task"),
                arrayListOf("APP_ONCREATE2SUPER_START", "init_ttnet_task"),
                "com.fenrozo.business.main.init.InitAccountTask"
            )
            TaskCollector.initTaskIndexs["MAIN_ONRESUME2SUPER_END"] = TaskInfo2(
                "MAIN_ONRESUME2SUPER_END",
                true,
                3.4975123F,
                arrayListOf("main"),
                arrayListOf("MAIN_SUPER2ONRESUMEEND_START"),
                arrayListOf("MAIN_ONRESUME2SUPER_START"),
                arrayListOf("MAIN_ONRESUME2SUPER_START"),
                "init_shceduler_internal_task"
            )
            TaskCollector.initTaskIndexs["init_rxjava_error_handler_task"] = TaskInfo2(
                "init_rxjava_error_handler_task",
                false,
                20.497513F,
                arrayListOf("all"),
                arrayListOf("APP_ONCREATE2SUPER_END"),
                arrayListOf("APP_SUPER2ATTACHBASEEND_START"),
                arrayListOf("APP_SUPER2ATTACHBASEEND_START"),
                "com.fenrozo.business.main.init.InitRxJavaErrorHandlerTask"
            )
            TaskCollector.initTaskIndexs["init_secsdk_task"] = TaskInfo2(
                "init_secsdk_task",
                false,
                20.497513F,
                arrayListOf("main"),
                arrayListOf("APP_ONCREATE2SUPER_END"),
                arrayListOf("APP_SUPER2ATTACHBASEEND_START"),
                arrayListOf("APP_SUPER2ATTACHBASEEND_START"),
                "com.fenrozo.business.main.init.InitSecSdkTask"
            )
            // Waits on three names, including init_applog_task, which itself waits on
            // init_ttnet_task. So init_setting_task cannot be ready before init_applog_task has
            // finished, even though both also wait on init_ttnet_task directly.
            TaskCollector.initTaskIndexs["init_setting_task"] = TaskInfo2(
                "init_setting_task",
                false,
                18.497513F,
                arrayListOf("main"),
                arrayListOf("APP_SUPER2ONCREATEEND_END"),
                arrayListOf("APP_ONCREATE2SUPER_START", "init_ttnet_task", "init_applog_task"),
                arrayListOf("APP_ONCREATE2SUPER_START", "init_ttnet_task", "init_applog_task"),
                "com.fenrozo.business.main.init.InitSettingTask"
            )
            // A sync task that depends on the async init_alog_task. It reaches syncReadyQueue only
            // after some async worker reports init_alog_task through onTaskFinished, so waiting
            // for sync tasks alone does not drain the graph.
            TaskCollector.initTaskIndexs["init_share_task"] = TaskInfo2(
                "init_share_task",
                true,
                18.497513F,
                arrayListOf("main"),
                arrayListOf("APP_SUPER2ONCREATEEND_END"),
                arrayListOf("APP_ONCREATE2SUPER_START", "init_alog_task"),
                arrayListOf("APP_ONCREATE2SUPER_START", "init_alog_task"),
                "com.fenrozo.business.main.init.InitShareTask"
            )
            // Sync marker waiting only on APP_ONCREATE2SUPER_END. Its single dependent is
            // APP_SUPER2ONCREATEEND_END, which also needs the 20 other names listed there.
            TaskCollector.initTaskIndexs["APP_SUPER2ONCREATEEND_START"] = TaskInfo2(
                "APP_SUPER2ONCREATEEND_START",
                true,
                18.497513F,
                arrayListOf("all"),
                arrayListOf("APP_SUPER2ONCREATEEND_END"),
                arrayListOf("APP_ONCREATE2SUPER_END"),
                arrayListOf("APP_ONCREATE2SUPER_END"),
                "init_shceduler_internal_task"
            )
            // Sync. When it finishes, onTaskFinished removes its name from the async
            // init_question_render_task. That task then still waits for APP_ONCREATE2SUPER_START
            // if that marker has not already finished.
            TaskCollector.initTaskIndexs["init_fresco_task"] = TaskInfo2(
                "init_fresco_task",
                true,
                36.497513F,
                arrayListOf("main"),
                arrayListOf("init_question_render_task", "APP_SUPER2ONCREATEEND_END"),
                arrayListOf("APP_ONCREATE2SUPER_START"),
                arrayListOf("APP_ONCREATE2SUPER_START"),
                "com.fenrozo.business.main.init.InitFrescoTask"
            )
            // Async. It is the last of the four names APP_SUPER2ATTACHBASEEND_END waits for, in
            // the example above, and it is one of the two names init_network_interceptor_task
            // waits for.
            TaskCollector.initTaskIndexs["init_sp_task"] = TaskInfo2(
                "init_sp_task",
                false,
                922.4975F,
                arrayListOf("main"),
                arrayListOf("APP_SUPER2ATTACHBASEEND_END", "init_network_interceptor_task"),
                arrayListOf("APP_SUPER2ATTACHBASEEND_START"),
                arrayListOf("APP_SUPER2ATTACHBASEEND_START"),
                "com.fenrozo.business.main.init.InitSpTask"
            )
            // Bridges the SPLASH chain to the MAIN chain. Its only dependent is
            // MAIN_ONCREATE2SUPER_START.
            TaskCollector.initTaskIndexs["SPLASH_SUPER2ONRESUMEEND_END"] = TaskInfo2(
                "SPLASH_SUPER2ONRESUMEEND_END",
                true,
                9.497513F,
                arrayListOf("main"),
                arrayListOf("MAIN_ONCREATE2SUPER_START"),
                arrayListOf("SPLASH_SUPER2ONRESUMEEND_START"),
                arrayListOf("SPLASH_SUPER2ONRESUMEEND_START"),
                "init_shceduler_internal_task"
            )
            // Largest join, 21 dependency names. Each of those tasks also lists
            // APP_SUPER2ONCREATEEND_END among its dependents; a name left out of either side would
            // keep this marker and the whole SPLASH and MAIN chain from ever becoming ready.
            TaskCollector.initTaskIndexs["APP_SUPER2ONCREATEEND_END"] = TaskInfo2(
                "APP_SUPER2ONCREATEEND_END",
                true,
                17.497513F,
                arrayListOf("all"),
                arrayListOf("SPLASH_ONCREATE2SUPER_START"),
                arrayListOf(
                    "APP_SUPER2ONCREATEEND_START",
                    "init_account_task",
                    "init_alog_task",
                    "init_applog_task",
                    "init_apps_flyer_task",
                    "init_common_properties_task",
                    "init_dynamic_task",
                    "init_event_trace_task",
                    "init_file_manager_task",
                    "init_fresco_task",
                    "init_language_task",
                    "init_load_task",
                    "init_network_interceptor_task",
                    "init_preload_df_task",
                    "init_pushsdk_task",
                    "init_question_render_task",
                    "init_rpc_task",
                    "init_setting_task",
                    "init_share_task",
                    "init_smart_router_task",
                    "init_ttnet_task"
                ),
                arrayListOf(
                    "APP_SUPER2ONCREATEEND_START",
                    "init_account_task",
                    "init_alog_task",
                    "init_applog_task",
                    "init_apps_flyer_task",
                    "init_common_properties_task",
                    "init_dynamic_task",
                    "init_event_trace_task",
                    "init_file_manager_task",
                    "init_fresco_task",
                    "init_language_task",
                    "init_load_task",
                    "init_network_interceptor_task",
                    "init_preload_df_task",
                    "init_pushsdk_task",
                    "init_question_render_task",
                    "init_rpc_task",
                    "init_setting_task",
                    "init_share_task",
                    "init_smart_router_task",
                    "init_ttnet_task"
                ),
                "init_shceduler_internal_task"
            )
            // init_npth_task waits on this task, so although both are released by
            // APP_SUPER2ATTACHBASEEND_START, npth can start only after godzilla has been reported
            // finished.
            TaskCollector.initTaskIndexs["init_godzilla_task"] = TaskInfo2(
                "init_godzilla_task",
                false,
                1376.4976F,
                arrayListOf("all"),
                arrayListOf("init_npth_task", "APP_SUPER2ATTACHBASEEND_END"),
                arrayListOf("APP_SUPER2ATTACHBASEEND_START"),
                arrayListOf("APP_SUPER2ATTACHBASEEND_START"),
                "com.fenrozo.business.main.init.InitGodzillaTask"
            )
            TaskCollector.initTaskIndexs["MAIN_ONCREATE2SUPER_START"] = TaskInfo2(
                "MAIN_ONCREATE2SUPER_START",
                true,
                8.497513F,
                arrayListOf("main"),
                arrayListOf("MAIN_ONCREATE2SUPER_END"),
                arrayListOf("SPLASH_SUPER2ONRESUMEEND_END"),
                arrayListOf("SPLASH_SUPER2ONRESUMEEND_END"),
                "init_shceduler_internal_task"
            )
            TaskCollector.initTaskIndexs["init_common_properties_task"] = TaskInfo2(
                "init_common_properties_task",
                false,
                18.497513F,
                arrayListOf("main"),
                arrayListOf("APP_SUPER2ONCREATEEND_END"),
                arrayListOf("APP_ONCREATE2SUPER_START"),
                arrayListOf("APP_ONCREATE2SUPER_START"),
                "com.fenrozo.business.main.init.InitCommonPropertiesTask"
            )
            // Second link after the root. It is readied when APP_ATTACHBASE2SUPER_START finishes
            // and releases APP_SUPER2ATTACHBASEEND_START in turn.
            TaskCollector.initTaskIndexs["APP_ATTACHBASE2SUPER_END"] = TaskInfo2(
                "APP_ATTACHBASE2SUPER_END",
                true,
                4141.4976F,
                arrayListOf("all"),
                arrayListOf("APP_SUPER2ATTACHBASEEND_START"),
                arrayListOf("APP_ATTACHBASE2SUPER_START"),
                arrayListOf("APP_ATTACHBASE2SUPER_START"),
                "init_shceduler_internal_task"
            )
            // Waits on four names: APP_ONCREATE2SUPER_START, init_ttnet_task, init_applog_task and
            // init_monitor_async_task. The last of these comes from the attach-phase branch, so
            // this task joins two branches of the graph.
            TaskCollector.initTaskIndexs["init_dynamic_task"] = TaskInfo2(
                "init_dynamic_task",
                false,
                36.497513F,
                arrayListOf("main"),
                arrayListOf("init_preload_df_task", "APP_SUPER2ONCREATEEND_END"),
                arrayListOf(
                    "APP_ONCREATE2SUPER_START",
                    "init_ttnet_task",
                    "init_applog_task",
                    "init_monitor_async_task"
                ),
                arrayListOf(
                    "APP_ONCREATE2SUPER_START",
                    "init_ttnet_task",
                    "init_applog_task",
                    "init_monitor_async_task"
                ),
                "com.fenrozo.business.main.init.InitDynamicTask"
            )
            TaskCollector.initTaskIndexs["init_apps_flyer_task"] = TaskInfo2(
                "init_apps_flyer_task",
                false,
                18.497513F,
                arrayListOf("all"),
                arrayListOf("APP_SUPER2ONCREATEEND_END"),
                arrayListOf("APP_ONCREATE2SUPER_START"),
                arrayListOf("APP_ONCREATE2SUPER_START"),
                "com.fenrozo.business.main.init.InitAppsFlyerTask"
            )
            // Async. It links the attach phase to the network branch: it waits for init_sp_task,
            // and init_ttnet_task in turn waits for it, alongside APP_ONCREATE2SUPER_START.
            TaskCollector.initTaskIndexs["init_network_interceptor_task"] = TaskInfo2(
                "init_network_interceptor_task",
                false,
                234.49751F,
                arrayListOf("all"),
                arrayListOf("init_ttnet_task", "APP_SUPER2ONCREATEEND_END"),
                arrayListOf("APP_SUPER2ATTACHBASEEND_START", "init_sp_task"),
                arrayListOf("APP_SUPER2ATTACHBASEEND_START", "init_sp_task"),
                "com.fenrozo.business.main.init.InitNetworkInterceptorTask"
            )
            TaskCollector.initTaskIndexs["init_pushsdk_task"] = TaskInfo2(
                "init_pushsdk_task",
                false,
                18.497513F,
                arrayListOf("all"),
                arrayListOf("APP_SUPER2ONCREATEEND_END"),
                arrayListOf("APP_ONCREATE2SUPER_START", "init_ttnet_task"),
                arrayListOf("APP_ONCREATE2SUPER_START", "init_ttnet_task"),
                "com.fenrozo.business.main.init.InitPushSDKTask"
            )
            // Sync join of eight names. Besides APP_ONCREATE2SUPER_START, these are all tasks
            // released from the attach phase, and any of them may finish before or after that
            // marker.
            TaskCollector.initTaskIndexs["APP_ONCREATE2SUPER_END"] = TaskInfo2(
                "APP_ONCREATE2SUPER_END",
                true,
                19.497513F,
                arrayListOf("all"),
                arrayListOf("APP_SUPER2ONCREATEEND_START"),
                arrayListOf(
                    "APP_ONCREATE2SUPER_START",
                    "init_by_channel_task",
                    "init_global_thread_task",
                    "init_lifecycle_callback_task",
                    "init_monitor_async_task",
                    "init_monitor_sync_task",
                    "init_rxjava_error_handler_task",
                    "init_secsdk_task"
                ),
                arrayListOf(
                    "APP_ONCREATE2SUPER_START",
                    "init_by_channel_task",
                    "init_global_thread_task",
                    "init_lifecycle_callback_task",
                    "init_monitor_async_task",
                    "init_monitor_sync_task",
                    "init_rxjava_error_handler_task",
                    "init_secsdk_task"
                ),
                "init_shceduler_internal_task"
            )
            TaskCollector.initTaskIndexs["init_lifecycle_callback_task"] = TaskInfo2(
                "init_lifecycle_callback_task",
                false,
                20.497513F,
                arrayListOf("main"),
                arrayListOf("APP_ONCREATE2SUPER_END"),
                arrayListOf("APP_SUPER2ATTACHBASEEND_START"),
                arrayListOf("APP_SUPER2ATTACHBASEEND_START"),
                "com.fenrozo.business.main.init.InitLifecycleCallbackTask"
            )
            TaskCollector.initTaskIndexs["init_language_task"] = TaskInfo2(
                "init_language_task",
                false,
                18.497513F,
                arrayListOf("main"),
                arrayListOf("APP_SUPER2ONCREATEEND_END"),
                arrayListOf("APP_ONCREATE2SUPER_START"),
                arrayListOf("APP_ONCREATE2SUPER_START"),
                "com.fenrozo.business.main.init.InitLanguageTask"
            )
            // Last node of the chain. Its dependents list is empty, so finishing it readies
            // nothing further.
            TaskCollector.initTaskIndexs["MAIN_SUPER2ONRESUMEEND_END"] = TaskInfo2(
                "MAIN_SUPER2ONRESUMEEND_END",
                true,
                1.4975125F,
                arrayListOf("main"),
                arrayListOf<String>(),
                arrayListOf("MAIN_SUPER2ONRESUMEEND_START"),
                arrayListOf("MAIN_SUPER2ONRESUMEEND_START"),
                "init_shceduler_internal_task"
            )
            TaskCollector.initTaskIndexs["init_npth_task"] = TaskInfo2(
                "init_npth_task",
                false,
                688.4975F,
                arrayListOf("all"),
                arrayListOf("APP_SUPER2ATTACHBASEEND_END"),
                arrayListOf("APP_SUPER2ATTACHBASEEND_START", "init_godzilla_task"),
                arrayListOf("APP_SUPER2ATTACHBASEEND_START", "init_godzilla_task"),
                "com.fenrozo.business.main.init.InitNpthTask"
            )
            TaskCollector.initTaskIndexs["init_question_render_task"] = TaskInfo2(
                "init_question_render_task",
                false,
                18.497513F,
                arrayListOf("main"),
                arrayListOf("APP_SUPER2ONCREATEEND_END"),
                arrayListOf("APP_ONCREATE2SUPER_START", "init_fresco_task"),
                arrayListOf("APP_ONCREATE2SUPER_START", "init_fresco_task"),
                "com.fenrozo.business.main.init.InitQuestionRenderTask"
            )
            TaskCollector.initTaskIndexs["init_by_channel_task"] = TaskInfo2(
                "init_by_channel_task",
                false,
                20.497513F,
                arrayListOf("main"),
                arrayListOf("APP_ONCREATE2SUPER_END"),
                arrayListOf("APP_SUPER2ATTACHBASEEND_START"),
                arrayListOf("APP_SUPER2ATTACHBASEEND_START"),
                "com.fenrozo.business.main.init.InitByChannelTask"
            )
            // Async task that waits for the sync init_monitor_sync_task. A sync worker therefore
            // has to report that task finished before this one can reach asyncReadyQueue.
            TaskCollector.initTaskIndexs["init_monitor_async_task"] = TaskInfo2(
                "init_monitor_async_task",
                false,
                56.497513F,
                arrayListOf("all"),
                arrayListOf("init_dynamic_task", "APP_ONCREATE2SUPER_END"),
                arrayListOf("APP_SUPER2ATTACHBASEEND_START", "init_monitor_sync_task"),
                arrayListOf("APP_SUPER2ATTACHBASEEND_START", "init_monitor_sync_task"),
                "com.fenrozo.business.main.init.InitMonitorAsyncTask"
            )
            TaskCollector.initTaskIndexs["init_event_trace_task"] = TaskInfo2(
                "init_event_trace_task",
                false,
                18.497513F,
                arrayListOf("main"),
                arrayListOf("APP_SUPER2ONCREATEEND_END"),
                arrayListOf("APP_ONCREATE2SUPER_START", "init_applog_task"),
                arrayListOf("APP_ONCREATE2SUPER_START", "init_applog_task"),
                "com.fenrozo.business.main.init.InitEventTraceTask"
            )
            // Async, with seven dependents. Finishing it removes its name from each of them;
            // init_account_task, init_pushsdk_task and init_rpc_task become ready at that point if
            // APP_ONCREATE2SUPER_START has already finished.
            TaskCollector.initTaskIndexs["init_ttnet_task"] = TaskInfo2(
                "init_ttnet_task",
                false,
                216.49751F,
                arrayListOf("all"),
                arrayListOf(
                    "init_applog_task",
                    "init_dynamic_task",
                    "init_account_task",
                    "init_pushsdk_task",
                    "init_rpc_task",
                    "init_setting_task",
                    "APP_SUPER2ONCREATEEND_END"
                ),
                arrayListOf("APP_ONCREATE2SUPER_START", "init_network_interceptor_task"),
                arrayListOf("APP_ONCREATE2SUPER_START", "init_network_interceptor_task"),
                "com.fenrozo.business.main.init.InitTTNetTask"
            )
            TaskCollector.initTaskIndexs["SPLASH_ONRESUME2SUPER_START"] = TaskInfo2(
                "SPLASH_ONRESUME2SUPER_START",
                true,
                12.497513F,
                arrayListOf("main"),
                arrayListOf("SPLASH_ONRESUME2SUPER_END"),
                arrayListOf("SPLASH_SUPER2ONCREATEEND_END"),
                arrayListOf("SPLASH_SUPER2ONCREATEEND_END"),
                "init_shceduler_internal_task"
            )
            // Fan-out of 20 dependents. When it finishes, the tasks whose only dependency it is
            // become ready together: alog, fresco, apps_flyer, common_properties, file_manager,
            // language, load and smart_router. init_ttnet_task joins them only if
            // init_network_interceptor_task has already finished.
            TaskCollector.initTaskIndexs["APP_ONCREATE2SUPER_START"] = TaskInfo2(
                "APP_ONCREATE2SUPER_START",
                true,
                686.4975F,
                arrayListOf("all"),
                arrayListOf(
                    "init_ttnet_task",
                    "init_applog_task",
                    "init_alog_task",
                    "init_dynamic_task",
                    "init_fresco_task",
                    "APP_ONCREATE2SUPER_END",
                    "init_account_task",
                    "init_apps_flyer_task",
                    "init_common_properties_task",
                    "init_event_trace_task",
                    "init_file_manager_task",
                    "init_language_task",
                    "init_load_task",
                    "init_preload_df_task",
                    "init_pushsdk_task",
                    "init_question_render_task",
                    "init_rpc_task",
                    "init_setting_task",
                    "init_share_task",
                    "init_smart_router_task"
                ),
                arrayListOf("APP_SUPER2ATTACHBASEEND_END"),
                arrayListOf("APP_SUPER2ATTACHBASEEND_END"),
                "init_shceduler_internal_task"
            )
            TaskCollector.initTaskIndexs["init_smart_router_task"] = TaskInfo2(
                "init_smart_router_task",
                false,
                18.497513F,
                arrayListOf("main"),
                arrayListOf("APP_SUPER2ONCREATEEND_END"),
                arrayListOf("APP_ONCREATE2SUPER_START"),
                arrayListOf("APP_ONCREATE2SUPER_START"),
                "com.fenrozo.business.main.init.InitSmartRouterTask"
            )
            TaskCollector.initTaskIndexs["init_file_manager_task"] = TaskInfo2(
                "init_file_manager_task",
                false,
                18.497513F,
                arrayListOf("main"),
                arrayListOf("APP_SUPER2ONCREATEEND_END"),
                arrayListOf("APP_ONCREATE2SUPER_START"),
                arrayListOf("APP_ONCREATE2SUPER_START"),
                "com.fenrozo.business.main.init.InitFileManagerTask"
            )
            // Async. Its dependents are the sync init_share_task and the APP_SUPER2ONCREATEEND_END
            // join.
            TaskCollector.initTaskIndexs["init_alog_task"] = TaskInfo2(
                "init_alog_task",
                false,
                36.497513F,
                arrayListOf("all"),
                arrayListOf("init_share_task", "APP_SUPER2ONCREATEEND_END"),
                arrayListOf("APP_ONCREATE2SUPER_START"),
                arrayListOf("APP_ONCREATE2SUPER_START"),
                "com.fenrozo.business.main.init.InitAlogTask"
            )
            // Fan-out of 12 dependents. Its completion readies the eight whose only dependency it
            // is: godzilla, sp, monitor_sync, by_channel, global_thread, lifecycle_callback,
            // rxjava_error_handler and secsdk. npth, network_interceptor, monitor_async and
            // APP_SUPER2ATTACHBASEEND_END keep waiting on further names.
            TaskCollector.initTaskIndexs["APP_SUPER2ATTACHBASEEND_START"] = TaskInfo2(
                "APP_SUPER2ATTACHBASEEND_START",
                true,
                4140.4976F,
                arrayListOf("all"),
                arrayListOf(
                    "init_godzilla_task",
                    "init_sp_task",
                    "init_npth_task",
                    "APP_SUPER2ATTACHBASEEND_END",
                    "init_network_interceptor_task",
                    "init_monitor_sync_task",
                    "init_monitor_async_task",
                    "init_by_channel_task",
                    "init_global_thread_task",
                    "init_lifecycle_callback_task",
                    "init_rxjava_error_handler_task",
                    "init_secsdk_task"
                ),
                arrayListOf("APP_ATTACHBASE2SUPER_END"),
                arrayListOf("APP_ATTACHBASE2SUPER_END"),
                "init_shceduler_internal_task"
            )
            TaskCollector.initTaskIndexs["MAIN_ONCREATE2SUPER_END"] = TaskInfo2(
                "MAIN_ONCREATE2SUPER_END",
                true,
                7.4975123F,
                arrayListOf("main"),
                arrayListOf("MAIN_SUPER2ONCREATEEND_START"),
                arrayListOf("MAIN_ONCREATE2SUPER_START"),
                arrayListOf("MAIN_ONCREATE2SUPER_START"),
                "init_shceduler_internal_task"
            )
            TaskCollector.initTaskIndexs["SPLASH_SUPER2ONRESUMEEND_START"] = TaskInfo2(
                "SPLASH_SUPER2ONRESUMEEND_START",
                true,
                10.497513F,
                arrayListOf("main"),
                arrayListOf("SPLASH_SUPER2ONRESUMEEND_END"),
                arrayListOf("SPLASH_ONRESUME2SUPER_END"),
                arrayListOf("SPLASH_ONRESUME2SUPER_END"),
                "init_shceduler_internal_task"
            )
            TaskCollector.initTaskIndexs["SPLASH_SUPER2ONCREATEEND_END"] = TaskInfo2(
                "SPLASH_SUPER2ONCREATEEND_END",
                true,
                13.497513F,
                arrayListOf("main"),
                arrayListOf("SPLASH_ONRESUME2SUPER_START"),
                arrayListOf("SPLASH_SUPER2ONCREATEEND_START"),
                arrayListOf("SPLASH_SUPER2ONCREATEEND_START"),
                "init_shceduler_internal_task"
            )
            TaskCollector.initTaskIndexs["MAIN_SUPER2ONCREATEEND_START"] = TaskInfo2(
                "MAIN_SUPER2ONCREATEEND_START",
                true,
                6.4975123F,
                arrayListOf("main"),
                arrayListOf("MAIN_SUPER2ONCREATEEND_END"),
                arrayListOf("MAIN_ONCREATE2SUPER_END"),
                arrayListOf("MAIN_ONCREATE2SUPER_END"),
                "init_shceduler_internal_task"
            )
            // Every entry above passes two separately created lists with the same names for its
            // dependency arguments, so removing a name from one list leaves the other unchanged.
            TaskCollector.initTaskIndexs["SPLASH_ONRESUME2SUPER_END"] = TaskInfo2(
                "SPLASH_ONRESUME2SUPER_END",
                true,
                11.497513F,
                arrayListOf("main"),
                arrayListOf("SPLASH_SUPER2ONRESUMEEND_START"),
                arrayListOf("SPLASH_ONRESUME2SUPER_START"),
                arrayListOf("SPLASH_ONRESUME2SUPER_START"),
                "init_shceduler_internal_task"
            )
        }
        // Assigns the shared map itself, not a copy. The TaskInfo2 objects changed by
        // onTaskFinished are the same ones stored in TaskCollector.initTaskIndexs.
        tasksById = TaskCollector.initTaskIndexs
        // The elapsed time includes building the graph above whenever the shared map was empty on
        // entry.
        TaskLog.logger.log(
            "",
            StringBuilder()
                .append("collect cos: ")
                .append(System.currentTimeMillis() - start)
                .append("ms  size: ")
                .append(tasksById.size)
                .toString()
        )
        TraceHelper.trace("InitTaskManager.CollectTasks", System.currentTimeMillis() - start, false)
        // allTasks must be filled before the ready loop, because markTaskReady removes each task
        // it queues from this list. Doing it the other way round would leave ready tasks listed as
        // still waiting.
        allTasks.addAll(tasksById.values)
        for (taskInfo in tasksById.values) {
            // A null dependency list counts as no dependencies. With the graph built above, only
            // APP_ATTACHBASE2SUPER_START passes this test.
            if (taskInfo.dependencies.isNullOrEmpty()) {
                markTaskReady(taskInfo)
            }
        }

        // Checked only after the ready loop has run, so an empty map leaves both queues empty
        // before this check is reached.
        Preconditions.check(tasksById.isNotEmpty())
        TraceHelper.trace("InitTaskManager.init", System.currentTimeMillis() - start, false)
    }

    /**
     * True while some async task is either ready but not yet taken, or still waiting on
     * dependencies. An async task that has been taken and is still running counts as neither.
     */
    fun hasPendingAsyncTasks(): Boolean {
        synchronized(lock) {
            // Reading allTasks under lock keeps this check from overlapping onTaskFinished, which
            // changes allTasks through markTaskReady. Because markTaskReady adds to a queue before
            // removing from allTasks, a task moving between the two is always seen in at least one
            // of them.
            return asyncReadyQueue.isNotEmpty() || allTasks.any { !it.isSync }
        }
    }

    /**
     * Returns -1f when taskId is not in tasksById, including every call made before initTasks. It
     * reads the map without taking lock.
     */
    fun getTaskCost(taskId: String): Float {
        val task = tasksById.get(taskId)
        return task?.cost ?: -1f
    }

    /**
     * Waits up to timeout milliseconds for a ready sync task.
     */
    fun pollSyncTask(timeout: Long): TaskInfo2? {
        try {
            // Returns null both on timeout and after any exception, such as an interrupted wait,
            // so a caller cannot tell the two cases apart.
            return syncReadyQueue.poll(timeout, TimeUnit.MILLISECONDS)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null

    }

    /**
     * Returns a fresh list holding the names still outstanding for taskId. onTaskFinished strips
     * names from the task's own list, so this shrinks as prerequisites finish, and it is empty for
     * an unknown task or a null list.
     */
    fun getDependencies(taskId: String): List<String> {
        return ArrayList<String>().apply {
            // Copying under lock gives the caller a snapshot it can iterate while other threads
            // keep calling onTaskFinished.
            synchronized(lock) {
                tasksById.get(taskId)?.run {
                    addAll(dependencies)
                }
            }
        }
    }

    /**
     * Returns null at once when no async work is left. A null timeout waits with no time limit
     * only while some async task is still waiting on dependencies; otherwise it takes whatever is
     * already queued without waiting.
     */
    fun pollAsyncTask(timeout: Long?): TaskInfo2? {
        if (hasPendingAsyncTasks().not()) {

            return null
        }
        return when (timeout) {
            // The lock is released before take() is called. Holding it while waiting would block
            // onTaskFinished, which needs the same lock to ready the very task take() is waiting
            // for. For example, with an empty queue and one async task still in allTasks, take()
            // returns only after another thread finishes that task's last dependency.
            null -> if (synchronized(lock) { allTasks.any { !it.isSync } }) asyncReadyQueue.take() else asyncReadyQueue.poll()
            else -> asyncReadyQueue.poll(timeout, TimeUnit.MILLISECONDS)
        }
    }

    /**
     * Must be called once for each task taken from either queue. It is the only place in the class
     * that readies tasks after the initial ones, so a task that is never reported leaves every
     * task that depends on it, directly or indirectly, stuck.
     */
    fun onTaskFinished(task: TaskInfo2) {
        synchronized(lock) {
            // The started flag serves as the finished guard: the first call sets it and does the
            // work, and repeated calls for the same task change nothing.
            if (!task.started) {
                task.started = true
                finishedCount.getAndIncrement()
                val dependents = task.dependents
                if (dependents != null) {
                    for (taskId in dependents) {
                        // Dependent names that are not keys in tasksById are skipped.
                        val dependentTask = tasksById.get(taskId) ?: continue
                        // A dependent already removed from allTasks has been queued. Skipping it
                        // keeps a duplicate dependency name from queuing the same task twice.
                        if (allTasks.contains(dependentTask)) {
                            // Removes by task name, so each entry's name must equal the key other
                            // entries use for it. A name missing from the dependent's list leaves
                            // the list unchanged, and the dependent waits on.
                            dependentTask.dependencies?.remove(task.name)
                            if (!dependentTask.dependencies.isNullOrEmpty()) {
                                continue
                            }
                            // 所有依赖的任务都已执行，可以让当前任务就绪了
                            markTaskReady(dependentTask)
                        }
                    }
                }
            }
        }
    }

    /**
     * Called without lock from initTasks and under lock from onTaskFinished. Queue choice depends
     * only on isSync.
     */
    fun markTaskReady(taskInfo: TaskInfo2) {
        TaskLog.logger.log(tag, "letTaskReady: " + taskInfo.name)
        // Adding to the queue first means an async task is never missing from both asyncReadyQueue
        // and allTasks. So hasPendingAsyncTasks cannot report false in the middle of this
        // hand-over.
        if (taskInfo.isSync) {
            syncReadyQueue.add(taskInfo)
        } else {
            asyncReadyQueue.add(taskInfo)
        }
        // Removal relies on TaskInfo2 equality. Once a task is gone from allTasks, onTaskFinished
        // no longer edits its dependency list.
        allTasks.remove(taskInfo)
    }

}
