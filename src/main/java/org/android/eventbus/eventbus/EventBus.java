/*
 * Keeps a map from (parameter type, tag) to subscriptions. register fills it by reflection over
 * the subscriber's class and its non-framework superclasses. post looks up the event's class and
 * every supertype under the given tag, and deliver runs each match on the thread its ThreadMode
 * names. The main and async handlers are created lazily and shared by all subscriptions.
 * unregister removes entries by equals on the subscriber object.
 */
package org.android.eventbus.eventbus;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 事件总线: register 查找对象中带 {@link Subcriber} 注解的单参数函数, post(事件, tag) 把事件分发给
 * 参数类型与 tag 都匹配的订阅函数
 */
public final class EventBus {

    /**
     * The private constructor makes this the only instance.
     */
    private static final EventBus sDefault = new EventBus();

    /** 事件类型(参数类型 + tag) 到订阅者列表的映射 */
    private final Map<EventType, CopyOnWriteArrayList<Subscription>> mSubscriberMap = new ConcurrentHashMap<>();

    /**
     * Both handlers stay null until first needed and are then built by the synchronized getters
     * below.
     */
    private Handler mMainHandler;
    private Handler mAsyncHandler;

    private EventBus() {
    }

    public static EventBus getDefault() {
        return sDefault;
    }

    /** 注册订阅对象, 同一对象的同一函数只登记一次 */
    public void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        Class<?> clazz = subscriber.getClass();
        // Walks up the hierarchy so that annotated methods inherited from app superclasses
        // register too. It stops at java., javax. and android. classes, so framework classes are
        // never scanned.
        while (clazz != null && !isSystemClass(clazz.getName())) {
            for (Method method : clazz.getDeclaredMethods()) {
                Subcriber annotation = method.getAnnotation(Subcriber.class);
                Class<?>[] params = method.getParameterTypes();
                // Methods without the annotation, or with any parameter count other than one, are
                // skipped silently.
                if (annotation == null || params.length != 1) {
                    continue;
                }
                // Boxed so the key matches what post looks up. Events are always objects, so a
                // method taking int registers under Integer, and posting 5 with the same tag
                // reaches it.
                Class<?> paramType = box(params[0]);
                EventType key = new EventType(paramType, annotation.tag());
                Subscription subscription = new Subscription(subscriber,
                        new TargetMethod(method, paramType, annotation.mode()));
                CopyOnWriteArrayList<Subscription> list = mSubscriberMap.get(key);
                if (list == null) {
                    list = new CopyOnWriteArrayList<>();
                    mSubscriberMap.put(key, list);
                }
                list.addIfAbsent(subscription);
            }
            clazz = clazz.getSuperclass();
        }
    }

    /** 注销订阅对象的全部订阅函数 */
    public void unregister(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        // Scans every key's list. Removing while iterating is allowed because CopyOnWriteArrayList
        // iterators read a snapshot. Emptied lists stay in the map.
        for (CopyOnWriteArrayList<Subscription> list : mSubscriberMap.values()) {
            for (Subscription subscription : list) {
                if (subscriber.equals(subscription.subscriber)) {
                    list.remove(subscription);
                }
            }
        }
    }

    /** 发布事件, 分发给事件类型(含父类与接口)和 tag 都匹配的订阅函数 */
    public void post(Object event, String tag) {
        if (event == null) {
            return;
        }
        // The tag must match exactly, but the type widens. Posting an ArrayList reaches
        // subscribers of ArrayList, AbstractList, List, Object and the other supertypes, so a
        // method taking Object gets every event posted under its tag.
        for (Class<?> type : eventTypes(event.getClass())) {
            List<Subscription> list = mSubscriberMap.get(new EventType(type, tag));
            if (list == null) {
                continue;
            }
            for (Subscription subscription : list) {
                deliver(subscription, event);
            }
        }
    }

    /**
     * Any exception from the invocation is rethrown as a RuntimeException that wraps its cause
     * when one exists. Under POST it reaches the poster and stops delivery to the remaining
     * subscribers.
     */
    private void deliver(final Subscription subscription, final Object event) {
        Runnable invoke = new Runnable() {
            @Override
            public void run() {
                try {
                    subscription.targetMethod.invoke(subscription.subscriber, event);
                } catch (Exception e) {
                    throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
                }
            }
        };
        ThreadMode mode = subscription.threadMode;
        // POST runs inline on the posting thread. ASYNC goes to one shared background thread, so
        // async subscribers run one at a time in posting order. Every other mode runs on the main
        // looper.
        if (mode == ThreadMode.POST) {
            invoke.run();
        } else if (mode == ThreadMode.ASYNC) {
            asyncHandler().post(invoke);
        } else {
            mainHandler().post(invoke);
        }
    }

    /**
     * Synchronized so that two threads posting at once for the first time still create only one
     * handler.
     */
    private synchronized Handler mainHandler() {
        if (mMainHandler == null) {
            mMainHandler = new Handler(Looper.getMainLooper());
        }
        return mMainHandler;
    }

    private synchronized Handler asyncHandler() {
        if (mAsyncHandler == null) {
            // Started once, on the first ASYNC delivery; later async work reuses its looper.
            HandlerThread thread = new HandlerThread("EventBus-async");
            thread.start();
            mAsyncHandler = new Handler(thread.getLooper());
        }
        return mAsyncHandler;
    }

    /**
     * Breadth-first walk over superclasses and interfaces. The contains check drops an interface
     * reached by two paths, and the null superclass of Object and of interfaces is skipped.
     */
    private static List<Class<?>> eventTypes(Class<?> clazz) {
        List<Class<?>> types = new ArrayList<>();
        LinkedList<Class<?>> pending = new LinkedList<>();
        pending.add(clazz);
        while (!pending.isEmpty()) {
            Class<?> type = pending.removeFirst();
            if (type == null || types.contains(type)) {
                continue;
            }
            types.add(type);
            pending.add(type.getSuperclass());
            for (Class<?> itf : type.getInterfaces()) {
                pending.add(itf);
            }
        }
        return types;
    }

    private static boolean isSystemClass(String name) {
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.");
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        // Every other primitive has been handled above, and void cannot be a parameter type, so
        // char is the only case left.
        return Character.class;
    }
}
