package bridge.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 【桥接上下文参数注解】
 * <p>
 * 在桥接方法的参数中，被此注解标记的参数接收当前的桥接调用上下文。
 * Retention = 运行时可访问；Target = 仅参数上生效。
 * </p>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface ContextParam {
}
