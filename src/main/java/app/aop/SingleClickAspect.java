/*
 * Drops a call to a SingleClick method when the same method last ran less than its interval ago;
 * calls that run record the current time under the method's signature. Because of the declared
 * precedence, this check runs before the verification check, so a throttled click never reaches
 * it.
 */
package app.aop;

import android.os.SystemClock;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.DeclarePrecedence;
import org.aspectj.lang.reflect.MethodSignature;

import java.util.HashMap;
import java.util.Map;

/**
 * SingleClick 切面：同一方法距上次执行不足 interval 毫秒时丢弃本次调用。
 * 先于 CheckVerified 执行，未认证用户的重复点击也被丢弃。
 */
@Aspect
@DeclarePrecedence("app.aop.SingleClickAspect, app.aop.CheckVerifiedAspect")
public class SingleClickAspect {

    // 方法签名 -> 上次执行时间
    public static final Map<String, Long> lastTimes = new HashMap<>();

    @Around("execution(@app.aop.SingleClick * *(..))")
    public Object singleClick(ProceedingJoinPoint joinPoint) throws Throwable {
        MethodSignature signature = (MethodSignature) joinPoint.getSignature();
        // The interval is read from the annotation on each call, so every method can set its own
        // value, with 1000 ms as the default.
        long interval = signature.getMethod().getAnnotation(SingleClick.class).interval();
        // The key is the full method signature, not the instance, so every object of a class
        // shares one timestamp per method.
        String key = signature.toLongString();
        long now = SystemClock.elapsedRealtime();
        Long last = lastTimes.get(key);
        // With interval 1000 and a last run at 5000, a call at 5600 is dropped and one at 6000
        // runs; dropped calls leave the stored time unchanged.
        if (last != null && now - last < interval) {
            return null;
        }
        lastTimes.put(key, now);
        return joinPoint.proceed();
    }
}
