package app.lib.network;

import java.io.IOException;

/**
 * Stand-in for the network SDK: one HTTP call, run now (execute) or in the background (enqueue,
 * answered on the main thread).
 */
public interface ApiCall<T> {
    ApiResponse<T> execute() throws IOException;

    void enqueue(ResponseListener<T> listener);

    void cancel();
}
