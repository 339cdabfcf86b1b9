/*
 * Renders a throwable's full stack trace to a string. It returns an empty string instead for null
 * input, or when any throwable in the cause chain is an UnknownHostException.
 */
package app.util;

import app.core.AppRoot;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

/**
 * 异常工具集。
 */
public class ThrowableUtils {

    /** 本应用包名前缀 */
    private static final String PACKAGE_PREFIX = AppRoot.class.getName()
            .substring(0, AppRoot.class.getName().lastIndexOf('.') + 1);

    /**
     * 获取异常栈的打印字符串。
     *
     * @param throwable 异常
     * @return 异常栈
     */
    public static String stackTraceOf(Throwable throwable) {
        if (throwable == null) {
            return "";
        }

        // Walks every cause, not only the top throwable, so an IOException caused by an
        // UnknownHostException also returns an empty string.
        Throwable t = throwable;
        while (t != null) {
            if (t instanceof UnknownHostException) {
                return "";
            }
            t = t.getCause();
        }

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        throwable.printStackTrace(pw);
        // Flushing makes sure all printed text reaches the StringWriter before it is read.
        pw.flush();
        return sw.toString();
    }
}
