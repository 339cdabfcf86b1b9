package bridge.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 【桥接方法注解】
 * <p>
 * 功能说明：
 * 标记某个方法为可被前端（JS）调用的桥接方法。
 * </p>
 *
 * <p>注解元素：</p>
 * <ul>
 *   <li>{@link #value()} - 桥接方法名称（必填），例如：{@code "app.config"}</li>
 *   <li>{@link #privilege()} - 权限级别，默认 {@code "protected"}</li>
 *   <li>{@link #sync()} - 执行模式，默认 {@code "ASYNC"}</li>
 * </ul>
 *
 * <p><b>使用示例：</b><br>
 * <pre>
 * &#64;BridgeMethod(value = "config", privilege = "public")
 * public void config(&#64;ContextParam BridgeContext context,
 *                    &#64;BridgeParam("__all_params__") JSONObject param) {
 *     // 处理逻辑...
 * }
 * </pre>
 * </p>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface BridgeMethod {
    /**
     * 桥接方法名称（必填）
     * <p>
     * JS 端通过此名称发起调用，如 {@code "app.config"}、{@code "config"}。
     * </p>
     * @return 桥接方法名称
     */
    String value();

    /**
     * 权限级别
     * @return 权限级别字符串，默认 protected
     */
    String privilege() default "protected";

    /**
     * 方法执行模式
     * @return 执行模式字符串，默认 ASYNC
     */
    String sync() default "ASYNC";
}
