package app.lib.network;

/**
 * Stand-in for the network SDK: told the answer of an asynchronous call.
 */
public interface ResponseListener<T> {
    void onResponse(ApiCall<T> call, ApiResponse<T> response);

    void onFailure(ApiCall<T> call, Throwable t);
}
