/*
 * Cancels the held a.c.s.b call only when it is non-null and both U() and T() return false.
 */
package app.network.callback;

public class RetrofitCanceler implements Cancelable {
    public a.c.s.b call;

    public RetrofitCanceler(a.c.s.b call) {
        this.call = call;
    }

    @Override
    public void cancel() {
        if (call != null && !call.U() && !call.T()) {
            call.cancel();
        }
    }
}
