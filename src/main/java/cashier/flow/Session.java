/*
 * Singleton with a private constructor, reached through Holder.instance; clear has an empty body.
 */
package cashier.flow;

public class Session {
    private Session() {
    }

    public static class Holder {
        public static Session instance = new Session();
    }

    public void clear() {

    }
}
