/*
 * Keeps static last code and message fields, plus Outcome, a mutable code and message pair that
 * tasks fill in.
 */
package app.login.cache;

public class LoginStatus {
    public static String lastMessage;
    public static Integer lastCode;

    public static class Outcome {
        public int code;
        public String message;

        public Outcome(int code, String msg) {
            this.code = code;
            message = msg;
        }
    }
}
