package app.crash;

import com.bytedance.common.utility.Logger;

public final class CrashReporter implements a.c.i.f {
    public CrashReporter() {
    }

    @Override
    public void a(a.c.i.c type, String content, Thread throwThread) {
        switch (type.ordinal()) {
            case 1:
                Logger.e("java_crash", a.g.a.a.a_2.a(content).append(throwThread != null ? throwThread.getName() : "").toString());
                break;

            case 2:
                Logger.e("native_crash", a.g.a.a.a_2.a(content).append(throwThread != null ? throwThread.getName() : "").toString());
                break;

            case 0:
                Logger.e("launch_crash", a.g.a.a.a_2.a(content).append(throwThread != null ? throwThread.getName() : "").toString());
                break;

            case 5:
                Logger.e("anr_crash", a.g.a.a.a_2.a(content).append(throwThread != null ? throwThread.getName() : "").toString());
                break;
        }
    }
}
