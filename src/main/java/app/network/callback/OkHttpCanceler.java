package app.network.callback;


public class OkHttpCanceler implements Cancelable {
    public okhttp3.Call call;

    public OkHttpCanceler(okhttp3.Call call) {
        this.call = call;
    }

    @Override
    public void cancel() {
        // Cancels only when the call is not already canceled; a null call makes this a no-op.
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
    }
}
