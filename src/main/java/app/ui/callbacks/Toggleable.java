package app.ui.callbacks;

/**
 * 提供开关能力的接口。
 */
public interface Toggleable {

    /**
     * 获取当前激活/关闭状态。
     */
    boolean isEnabled();
}
