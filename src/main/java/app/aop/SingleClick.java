package app.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 防止重复点击：interval 毫秒内再次调用同一方法会被忽略（见 SingleClickAspect）。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SingleClick {

    // 两次调用的最小间隔（毫秒）
    long interval() default 1000L;
}
