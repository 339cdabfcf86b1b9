// Stand-in for the performance monitor SDK (APM, not served; obfuscated name): what the monitor
// asks each report's changing values from: the session id, common params and the user id.
package a.c.c.y;

import java.util.Map;

public interface b {
    String getSessionId();

    Map<String, String> a();

    long b();
}
