/*
 * Marks a one-parameter method for EventBus.register. Runtime retention is what lets the
 * reflective scan see it.
 */
package org.android.eventbus.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 事件接收函数的注解: tag 为事件的标签, mode 为接收函数执行的线程
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Subcriber {

    String tag() default EventType.DEFAULT_TAG;

    ThreadMode mode() default ThreadMode.MAIN;
}
