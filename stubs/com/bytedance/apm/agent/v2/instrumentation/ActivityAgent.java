// Stand-in for the APM agent's activity tracing hook: records the start and end of each traced
// lifecycle method and logs how long it took.
package com.bytedance.apm.agent.v2.instrumentation;

import android.os.SystemClock;
import com.bytedance.common.utility.Logger;
import java.util.HashMap;
import java.util.Map;

public final class ActivityAgent {
    private static final Map<String, Long> STARTS = new HashMap<>();

    private ActivityAgent() {
    }

    public static void onTrace(String activityName, String methodName, boolean isStart) {
        String key = activityName + "#" + methodName;
        synchronized (STARTS) {
            if (isStart) {
                STARTS.put(key, SystemClock.uptimeMillis());
                return;
            }
            Long start = STARTS.remove(key);
            if (start != null) {
                Logger.d("ActivityAgent", key + " took " + (SystemClock.uptimeMillis() - start) + "ms");
            }
        }
    }
}
