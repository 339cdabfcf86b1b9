package app.pay.contract;

/** A poller of the pay gateway's trade or withdraw status, started and stopped by its page. */
public interface QueryListener {
    void start();

    void stop();

    void reportQueryTime(String result);
}
