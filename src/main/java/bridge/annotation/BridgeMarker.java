package bridge.annotation;

/**
 * 【桥接标记接口】
 * <p>
 * 不含任何方法的标记接口。
 * </p>
 */
public interface BridgeMarker {
}
