/*
 * Describes a candidate subscriber method: the Method, the event class it accepts and its
 * ThreadMode. The constructor calls setAccessible(true) so that later reflective calls can reach
 * non-public methods. Equality and hashing use only the event class and the method's name, so
 * same-named methods taking the same event class count as one.
 */
package org.android.eventbus.eventbus;

import java.lang.reflect.Method;

/**
 *  目标订阅方法对象(可当做订阅事件对象更好)
 */
class TargetMethod {
    
    public Method method;
    
    public Class<?> eventType;

    public ThreadMode threadMode;

    public TargetMethod(Method method, Class<?> eventType, ThreadMode threadMode) {
        this.method = method;
        this.method.setAccessible(true);
        this.eventType = eventType;
        this.threadMode = threadMode;
    }

    @Override
    public boolean equals(Object o) {
        if(this == o)
            return true;
        if(o == null)
            return false;
        if(getClass() != o.getClass())
            return false;
        final TargetMethod other = (TargetMethod)o;
        if(eventType == null) {
            if(other.eventType != null)
                return false;
        } else if(!eventType.equals(other.eventType))
            return false;
        if(method == null) {
            if(other.method != null)
                return false;
        } else if(!method.getName().equals(other.method.getName()))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 31;
        int result = 1;
        result = PRIME * result + ((eventType == null) ? 0 : eventType.hashCode());
        // Hashes the name string rather than the Method, which keeps the hash consistent with the
        // name-based equals.
        result = PRIME * result + ((method == null) ? 0 : method.getName().hashCode());
        return result;
    }
    
}
