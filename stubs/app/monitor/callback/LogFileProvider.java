package app.monitor.callback;

import org.json.JSONObject;

import java.util.List;

import app.monitor.result.ConsumerResult;

/**
 * Stand-in for the monitor SDK's log-file callback: asked for the app's log files written between
 * two times (seconds), then for the outcome of that collection.
 */
public interface LogFileProvider {
    List<String> collectLogFilesBetween(long startTime, long endTime, JSONObject params);

    ConsumerResult buildResult();
}
