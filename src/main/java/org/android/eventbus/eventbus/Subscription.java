/*
 * Binds one subscriber object to one reflective Method, plus the ThreadMode copied from a
 * TargetMethod at construction. Two subscriptions are equal when the subscriber (by its own
 * equals) and the Method both match. The thread mode is ignored, so the same pair with a different
 * mode still compares equal.
 */
package org.android.eventbus.eventbus;

import java.lang.reflect.Method;

/**保存订阅对象和订阅方法对象的映射<br>
 * 注册方法的执行结果
 */
public class Subscription {

    public Object subscriber;
    public Method targetMethod;
    
    public ThreadMode threadMode;

    /**保存订阅对象和订阅方法对象的映射*/
    public Subscription(Object subsriber, TargetMethod targetMethod) {
        this.subscriber = subsriber;
        this.targetMethod = targetMethod.method;
        // The mode is read from the TargetMethod only here, so later changes to that
        // TargetMethod's threadMode do not reach this Subscription.
        this.threadMode = targetMethod.threadMode;
    }

    @Override
    public boolean equals(Object o) {
        if(this == o)
            return true;
        if(o == null)
            return false;
        if(getClass() != o.getClass())
            return false;
        Subscription other = (Subscription)o;

        if(subscriber == null) {
            if(other.subscriber != null)
                return false;
        } else if(!subscriber.equals(other.subscriber))
            return false;

        if(targetMethod == null) {
            if(other.targetMethod != null)
                return false;
        } else if(!targetMethod.equals(other.targetMethod))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 31;
        int result = 1;
        result = PRIME * result + ((subscriber == null) ? 0 : subscriber.hashCode());
        result = PRIME * result + ((targetMethod == null) ? 0 : targetMethod.hashCode());
        return result;
    }
}
