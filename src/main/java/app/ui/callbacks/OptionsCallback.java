package app.ui.callbacks;

/**
 * 操作选项回调。
 */
public interface OptionsCallback {
}
