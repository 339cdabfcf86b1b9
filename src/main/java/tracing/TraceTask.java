/*
 * Runnable that passes its stored kind, name and category to the owning recorder's record method,
 * together with that recorder's recordContext as read when run executes rather than when the task
 * was built.
 */
package tracing;

public class TraceTask implements Runnable {
    public final TraceRecorder owner;

    public final int kind;

    public final String name;

    public final String category;

    public TraceTask(TraceRecorder traceRecorder, int kind, String name, String category) {
        this.owner = traceRecorder;
        this.kind = kind;
        this.name = name;
        this.category = category;
    }

    @Override
    public void run() {
        TraceRecorder recorder = this.owner;
        int kind = this.kind;
        recorder.record(kind, this.name, this.category, recorder.recordContext);
    }
}
