/*
 * Adds five fixed TaskEntry records to the caller's list in a set order, each tagged "main". Only
 * InitBrightnessTask passes true as the boolean argument. The trailing numbers, 0 to 4, do not
 * follow the order in which the entries are added.
 */
package com.bytedance.lego.init.generate;

import lib.core.startup.task.FeedTaskCollector;
import lib.core.startup.task.model.TaskEntry;

import com.fenrozo.business.main.init.InitBrightnessTask;
import com.fenrozo.business.main.init.InitLoadAppInfoTask;
import com.fenrozo.business.main.init.InitMsgTask;
import com.fenrozo.business.main.init.InitVideoshopTask;
import com.fenrozo.business.main.init.InitWsTask;

import java.util.List;

public class FeedShowTaskCollector__main implements FeedTaskCollector {
    @Override
    public void collectTasks(List<TaskEntry> taskSet) {
        // tasks start
        taskSet.add(new TaskEntry("InitWsTask", "main", new InitWsTask(), false, 4));
        taskSet.add(new TaskEntry("InitLoadAppInfoTask", "main", new InitLoadAppInfoTask(), false, 2));
        taskSet.add(new TaskEntry("InitMsgTask", "main", new InitMsgTask(), false, 3));
        taskSet.add(new TaskEntry("InitVideoshopTask", "main", new InitVideoshopTask(), false, 1));
        taskSet.add(new TaskEntry("InitBrightnessTask", "main", new InitBrightnessTask(), true, 0));
        // tasks end
    }
}
