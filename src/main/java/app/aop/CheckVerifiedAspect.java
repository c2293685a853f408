/*
 * Runs each CheckVerified method only when the object executing it is a Context and the user saved
 * under "user_info" is a verified UserInfo. In every other case the method body is skipped and
 * null is returned instead.
 */
package app.aop;

import android.content.Context;
import android.content.Intent;

import com.drarerex.esign.activity.cert.AgreementActivity;
import com.drarerex.esign.model.UserInfo;
import com.jalnefen.buildtools.util.SPUtils;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

/**
 * CheckVerified 切面：当前用户已实名认证才执行方法，否则跳转协议页。
 */
@Aspect
public class CheckVerifiedAspect {

    @Around("execution(@app.aop.CheckVerified * *(..))")
    public Object checkVerified(ProceedingJoinPoint joinPoint) throws Throwable {
        // 不在 Context（Activity）里时读不到用户，也不执行
        if (!(joinPoint.getThis() instanceof Context)) {
            // The method is skipped silently here and no screen is opened, because starting an
            // Activity needs a Context.
            return null;
        }
        Context context = (Context) joinPoint.getThis();
        Object user = SPUtils.getObject(context, "user_info");
        // A missing or differently typed stored object counts as not verified, so a logged-out
        // user is sent to the agreement screen too.
        if (user instanceof UserInfo && ((UserInfo) user).isVerified()) {
            return joinPoint.proceed();
        }
        // Opening the agreement screen replaces the original call, and the caller receives null.
        context.startActivity(new Intent(context, AgreementActivity.class));
        return null;
    }
}
