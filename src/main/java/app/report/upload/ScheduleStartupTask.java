/*
 * Startup routine run on the default HandlerService. It starts the monitor, then applies collected
 * info to the settings in the main process, or may call NativeImpl in other processes, and then
 * posts the scheduled tasks on the runner's handler. Each step catches its own failures, so later
 * steps still run.
 */
package app.report.upload;

import android.content.Context;
import android.os.Handler;

import app.report.crash.AppContextHolder;
import app.report.crash.monitor.MonitorManager;
import common.process.ProcessUtils;
import app.report.crash.runtime.ApmState;
import app.report.crash.runtime.HandlerService;
import app.report.crash.runtime.TaskRunners;
import app.report.crash.schedule.AnyProcessTask;
import app.report.crash.schedule.MainProcessTask;
import app.report.crash.schedule.ScheduledTask;
import app.report.crash.util.Router;

import com.bytedance.crash.nativecrash.NativeImpl;

import java.util.ArrayList;
import java.util.List;

public final class ScheduleStartupTask
        implements Runnable {

    public Context context;

    @Override
    public void run() {
        try {
            // Failures when starting the monitor are ignored so the steps below still run.
            MonitorManager.getInstance(this.context).monitor.start();
        } catch (Throwable ignored) {
        }

        try {
            if (ProcessUtils.isMainProcess(this.context)) {
                SettingsHolder.getInstance().apply(Router.collectInfo(this.context));
            } else if (NativeImpl.a_5) {
                NativeImpl.doSetUploadEnd();
            }
        } catch (Throwable e) {
            Router.logError(e);
        } finally {
            // This runs in finally, so tasks are posted even when applying settings throws; with
            // no handler, nothing is posted.
            if (TaskRunners.getDefault().handler != null) {
                Handler handler = TaskRunners.getDefault().handler;
                List<ScheduledTask> tasks = new ArrayList<>(3);
                // The main process posts two tasks, and every other process posts only
                // AnyProcessTask.
                if (ProcessUtils.isMainProcess(this.context)) {
                    tasks.add(new MainProcessTask(handler, 0L, 15000L));
                }
                tasks.add(new AnyProcessTask(handler, 0L, 15000L));
                Router.log((Object) ("[ScheduleTaskManager] execute, task size=" + tasks.size()));
                for (ScheduledTask task : tasks) {
                    try {
                        // A positive delay uses postDelayed; zero or a negative delay posts at
                        // once.
                        if (task.delay > 0L) {
                            task.handler.postDelayed(task, task.delay);
                        } else {
                            task.handler.post(task);
                        }
                    } catch (Throwable ignored) {
                    }
                }
            }
        }

        // Clears the first-run flag when this pass ends.
        if (ApmState.firstRun) {
            ApmState.firstRun = false;
        }

    }

    /**
     * Returns true in any non-main process; in the main process, returns true only when the
     * settings are enabled.
     */
    public static boolean canUpload() {
        return SettingsHolder.getInstance().enabled || !ProcessUtils.isMainProcess(AppContextHolder.context);
    }

    public ScheduleStartupTask(Context context) {
        this.context = context;
    }

    /**
     * Submits a new instance, wrapped by the default HandlerService, to that same service.
     */
    public static void schedule(Context context) {
        HandlerService service = TaskRunners.getDefault();
        ScheduleStartupTask task = new ScheduleStartupTask(context);
        service.execute(service.wrap(task), 0);
    }
}
