/*
 * A shared singleton whose isAllowed check always returns true.
 */
package app.ui.theme;

/**
 * 默认策略。
 */
public class DefaultPolicy {

    public static final DefaultPolicy INSTANCE = new DefaultPolicy();

    public boolean isAllowed() {
        return true;
    }
}
