package app.lib.crash;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the crash SDK's (npth) provider of the values each crash report carries: the
 * common request parameters, device, user and session ids, patch and plugin versions.
 */
public interface ICommonParams {
    Map<String, Object> getCommonParams();

    String getDeviceId();

    List<String> getPatchInfo();

    Map<String, Integer> getPluginInfo();

    String getSessionId();

    long getUserId();
}
