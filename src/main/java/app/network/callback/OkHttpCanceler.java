package app.network.callback;

import u0.a0;
import u0.e;

public class OkHttpCanceler implements Cancelable {
    public e call;

    public OkHttpCanceler(e call) {
        this.call = call;
    }

    @Override
    public void cancel() {
        // Cancels only when both status checks return false; a null call makes this a no-op.
        if (call != null && !((a0)call).d() && !((a0)call).e()) {
            ((a0)call).a();
        }
    }
}
