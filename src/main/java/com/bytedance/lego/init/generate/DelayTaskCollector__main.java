/*
 * Contributes no startup tasks; collectTasks leaves the given list unchanged.
 */
package com.bytedance.lego.init.generate;

import lib.core.startup.task.TaskCollector;
import lib.core.startup.task.model.TaskInfo;

import java.util.List;

public class DelayTaskCollector__main implements TaskCollector {
    @Override
    public void collectTasks(List<TaskInfo> taskSet) {

    }
}
