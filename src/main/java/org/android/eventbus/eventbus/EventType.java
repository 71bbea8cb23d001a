/*
 * Pairs an event parameter class with a string tag so the pair can act as a value-equal key;
 * equals and hashCode both use exactly these two fields, and either field may be null.
 */
package org.android.eventbus.eventbus;

/**
 *  封装事件参数类型Class<?>与tag
 *
 *  @see Subscription
 *
 */
public final class EventType {
    
    public static final String DEFAULT_TAG = "default_tag";
    
    Class<?>    paramClass;
    
    String      tag = DEFAULT_TAG;
    
    public EventType(Class<?> paramClass) {
        // An untagged event falls under DEFAULT_TAG, so EventType(X.class) equals
        // EventType(X.class, DEFAULT_TAG).
        this(paramClass, DEFAULT_TAG);
    }
    
    public EventType(Class<?> paramClass, String tag) {
        this.paramClass = paramClass;
        this.tag = tag;
    }
    
    @Override
    public boolean equals(Object o) {
        if(this == o) {
            return true;
        }
        if(o == null)
            return false;
        if(getClass() != o.getClass())
            return false;
        final EventType other = (EventType)o;
        if(paramClass == null) {
            if(other.paramClass != null) {
                return false;
            }
        } else if(!paramClass.equals(other.paramClass)) {
            return false;
        }
        
        if(tag == null) {
            if(other.tag != null) {
                return false;
            }
        } else if(!tag.equals(other.tag)) {
            return false;
        }
        return true;
    }
    
    @Override
    public int hashCode() {
        final int PRIME = 31;
        int result = 1;
        // Hashes the same two fields that equals compares, so equal instances hash alike; a null
        // field contributes 0.
        result = PRIME * result + ((paramClass == null) ? 0 : paramClass.hashCode());
        result = PRIME * result + ((tag == null) ? 0 : tag.hashCode());
        return result;
    }
}
