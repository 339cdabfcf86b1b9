package bridge.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the page's parameter that a bridge method's parameter takes; "__all_params__" takes all
 * of them as one JSON object.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface BridgeParam {
    String value();

    String defaultString() default "";

    int defaultInt() default 0;

    boolean defaultBoolean() default false;
}
