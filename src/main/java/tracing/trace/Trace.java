/*
 * Manages one named trace's lifecycle around a single BatchSpan. start creates the span, and
 * startSpan and addTag reach it only between start and finish or cancel. finish marks the trace
 * finished right away, then a background task turns the span's data into a JSON array of records
 * and posts it as an upload event. All methods that change state synchronize on the instance, and
 * the started and finished flags make repeated or out-of-order calls do nothing.
 */
package tracing.trace;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sdk.diagnostics.log.Logger2;
import sdk.logging.TraceLogger;
import sdk.executor.TaskExecutor;
import tracing.batch.BatchSpan;
import sdk.report.bus.EventBus;
import transport.TraceUpload;
import transport.time.Clock;
import cashier.flow.CashierUtils;

public class Trace {

    public final boolean enabled;

    /**
     * The span that collects records between start and finish, and null again after cancel or
     * after the finish task has run.
     */
    public BatchSpan activeSpan;

    public final String traceName;

    public final TraceType type;

    public final long startTime;

    public boolean started;

    public boolean finished;

    /**
     * @return the enabled flag given at construction
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * finish trace
     */
    public synchronized void finish() {
        // Finishing a trace that never started, or finishing it twice, does nothing.
        if (this.finished || !this.started) {
            return;
        }
        // The timestamp is taken here, not in the background task, so finish_timestamp reflects
        // when finish was called.
        final long now = System.currentTimeMillis();
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                BatchSpan batchSpan = Trace.this.activeSpan;
                long end = now;
                // The ended flag makes sure the records are uploaded at most once, even if the
                // span was already ended elsewhere.
                if (!batchSpan.ended.get()) {
                    batchSpan.ended.set(true);
                    try {
                        batchSpan.flush();
                        // The trace's own summary record goes first in the array, followed by each
                        // span record collected during the trace.
                        JSONObject traceRecord = new JSONObject();
                        traceRecord.put("start_timestamp", batchSpan.startTimestamp);
                        traceRecord.put("finish_timestamp", end);
                        traceRecord.put("is_finished", 1);
                        traceRecord.put("report_mode", 1);
                        traceRecord.put("insert_mode", 2);
                        traceRecord.put("log_type", "tracer");
                        batchSpan.writeTo(traceRecord, false);
                        if (!(batchSpan.tags == null || batchSpan.tags.isEmpty())) {
                            traceRecord.put("tags", new JSONObject(batchSpan.tags));
                        }
                        JSONArray records = new JSONArray();
                        records.put(traceRecord);
                        Iterator<JSONObject> it = batchSpan.spanRecords.iterator();
                        while (it.hasNext()) {
                            records.put(it.next());
                        }
                        Logger2.instance.debug("" + CashierUtils.convertArray(records));
                        EventBus.getInstance().post(new TraceUpload(CashierUtils.convertArray(records), batchSpan.trace.traceName, false, "batch_tracing"));
                    } catch (JSONException e) {
                        TraceLogger.error("TracingData", "error when BatchTracing end trace: " + e.getLocalizedMessage());
                    } finally {
                        // The records are cleared even when JSON building fails, so a failed
                        // upload never leaves them behind.
                        batchSpan.spanRecords.clear();
                    }
                }
                Trace.this.activeSpan = null;
            }
        });
        // This is set before the background task runs, so startSpan and addTag are refused at once
        // while the upload is still pending.
        this.finished = true;
    }

    /**
     * start Trace
     */
    public synchronized void start() {
        if (this.started) {
            return;
        }
        BatchSpan batchSpan;
        if (type.ordinal() != 0) {
            batchSpan = null;
        } else {
            // BATCH, ordinal 0, gets a fresh BatchSpan tied to this trace.
            batchSpan = new BatchSpan(this);
        }
        this.activeSpan = batchSpan;
        this.activeSpan.start();
        this.started = true;
    }

    /**
     * cancel trace
     */
    public synchronized void cancel() {
        if (this.finished || !this.started) {
            return;
        }
        // Cancelling marks the span ended and drops all collected and open spans without uploading
        // anything.
        BatchSpan batchSpan = activeSpan;
        batchSpan.ended.set(true);
        batchSpan.spanRecords.clear();
        batchSpan.openSpans.clear();
        this.activeSpan = null;
        this.finished = true;
    }

    /**
     * start span if trace is running
     * @return Span, or null if the trace is not running
     */
    public synchronized Span startSpan(String spanName) {
        // Spans can only be started while the trace is running, meaning started and not yet
        // finished or cancelled.
        if (!this.finished && this.started) {
            return this.activeSpan.startSpan(spanName);
        }
        Logger2.instance.warn(spanName + " is start after Trace finish or before Trace begin, it will be ignore!!!!");
        return null;
    }

    /**
     * add tag
     */
    public synchronized void addTag(String key, String value) {
        // Tags added outside the running window are silently ignored.
        if (!this.finished && this.started) {
            activeSpan.tags.put(key, value);
        }
    }

    public Trace(String name, TraceType type, boolean enabled) {
        this.traceName = name;
        this.startTime = Clock.now();
        this.type = type;
        this.enabled = enabled;
    }
}
