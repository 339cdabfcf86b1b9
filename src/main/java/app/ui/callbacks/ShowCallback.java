package app.ui.callbacks;

/**
 * 显示行为回调。
 */
public interface ShowCallback {
}
