// Stand-in for Huawei's HMS agent (Huawei Mobile Services, a push service): there are no Huawei
// Mobile Services on this device, so a connect answers "HMS not installed" and no token comes.
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;

public final class HMSAgent {
    private static Application application;

    private HMSAgent() {
    }

    public static boolean init(Application app) {
        application = app;
        return true;
    }

    public static void connect(Activity activity, ConnectHandler handler) {
        if (handler != null) handler.onConnect(AgentResultCode.HMS_NOT_INSTALLED);
    }

    public static final class AgentResultCode {
        public static final int HMSAGENT_SUCCESS = 0;
        public static final int HMS_NOT_INSTALLED = -1005;
    }

    public static final class Push {
        public static void getToken(GetTokenHandler handler) {
            if (handler != null) handler.onResult(AgentResultCode.HMS_NOT_INSTALLED);
        }
    }
}
