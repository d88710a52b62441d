/* Stand-in for the autotrack click-tracing aspect (not served by any registry): every woven onClick
 * comes here; it logs the click and proceeds, so the click body runs. */
package com.cloud.autotrack.tracer.aspect;

import android.util.Log;

import org.aspectj.lang.ProceedingJoinPoint;

public class b_2 {
    private static final b_2 INSTANCE = new b_2();

    public static b_2 a() {
        return INSTANCE;
    }

    /**
     * Around a DialogInterface.OnClickListener.onClick.
     */
    public Object d(ProceedingJoinPoint joinPoint) {
        return trace(joinPoint);
    }

    /**
     * Around a View.OnClickListener.onClick.
     */
    public Object e(ProceedingJoinPoint joinPoint) {
        return trace(joinPoint);
    }

    private Object trace(ProceedingJoinPoint joinPoint) {
        Log.d("AutoTrack", "click " + joinPoint.getThis().getClass().getName());
        try {
            return joinPoint.proceed();
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
    }
}
