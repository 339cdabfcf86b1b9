package app.network.callback;

/**
 * 可取消的任务
 *
 */
public interface Cancelable {

    /**
     * 取消当前任务，如果任务已完成，则无效
     */
    void cancel();
}
