// Stand-in for AndroidEventBus (org.simple.eventbus.EventBus): delivers tagged events to @Subscriber methods of registered objects.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EventBus {

    public static final String DEFAULT_TAG = "default_tag";

    private static final String TAG = "EventBus";
    private static volatile EventBus sDefault;

    private final List<Subscription> subscriptions = new ArrayList<>();
    private final Map<String, List<Object>> stickyEvents = new HashMap<>();
    private final ExecutorService asyncExecutor = Executors.newCachedThreadPool();

    public static EventBus getDefault() {
        if (sDefault == null) {
            synchronized (EventBus.class) {
                if (sDefault == null) {
                    sDefault = new EventBus();
                }
            }
        }
        return sDefault;
    }

    /**
     * Subscribes every @Subscriber method of the object and its superclasses, then hands it the
     * sticky events it matches.
     */
    public void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        List<Subscription> added = new ArrayList<>();
        synchronized (this) {
            if (isRegistered(subscriber)) {
                return;
            }
            for (Class<?> c = subscriber.getClass(); c != null && !isFrameworkClass(c); c = c.getSuperclass()) {
                for (Method method : c.getDeclaredMethods()) {
                    Subscriber annotation = method.getAnnotation(Subscriber.class);
                    if (annotation == null || method.getParameterTypes().length != 1 || Modifier.isStatic(method.getModifiers())) {
                        continue;
                    }
                    method.setAccessible(true);
                    added.add(new Subscription(subscriber, method, annotation.tag(), annotation.mode()));
                }
            }
            subscriptions.addAll(added);
        }
        // Plain register hands over the matching sticky events in this stub, whereas
        // AndroidEventBus does that only through registerSticky.
        for (Subscription subscription : added) {
            for (Object event : stickyEventsFor(subscription.tag)) {
                if (subscription.accepts(event)) {
                    deliver(subscription, event);
                }
            }
        }
    }

    public synchronized void unregister(Object subscriber) {
        for (int i = subscriptions.size() - 1; i >= 0; i--) {
            Object target = subscriptions.get(i).target.get();
            if (target == null || target == subscriber) {
                subscriptions.remove(i);
            }
        }
    }

    /**
     * Delivers to the subscriber methods with this tag whose parameter type takes the event.
     */
    public void post(Object event, String tag) {
        if (event == null) {
            return;
        }
        List<Subscription> matched = new ArrayList<>();
        synchronized (this) {
            for (Subscription subscription : subscriptions) {
                if (subscription.tag.equals(tag) && subscription.accepts(event)) {
                    matched.add(subscription);
                }
            }
        }
        for (Subscription subscription : matched) {
            deliver(subscription, event);
        }
    }

    /**
     * Posts the event now and keeps it for objects registered later.
     */
    public void postSticky(Object event, String tag) {
        if (event == null) {
            return;
        }
        synchronized (this) {
            List<Object> events = stickyEvents.get(tag);
            if (events == null) {
                events = new ArrayList<>();
                stickyEvents.put(tag, events);
            }
            events.add(event);
        }
        post(event, tag);
    }

    private synchronized List<Object> stickyEventsFor(String tag) {
        List<Object> events = stickyEvents.get(tag);
        return events == null ? new ArrayList<>() : new ArrayList<>(events);
    }

    private boolean isRegistered(Object subscriber) {
        for (Subscription subscription : subscriptions) {
            if (subscription.target.get() == subscriber) {
                return true;
            }
        }
        return false;
    }

    private synchronized boolean isActive(Subscription subscription) {
        return subscriptions.contains(subscription);
    }

    private static boolean isFrameworkClass(Class<?> c) {
        String name = c.getName();
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.");
    }

    private void deliver(final Subscription subscription, final Object event) {
        switch (subscription.mode) {
            case POST:
                invoke(subscription, event);
                break;
            case ASYNC:
                asyncExecutor.execute(() -> invoke(subscription, event));
                break;
            default:
                new Handler(Looper.getMainLooper()).post(() -> invoke(subscription, event));
                break;
        }
    }

    private void invoke(Subscription subscription, Object event) {
        Object target = subscription.target.get();
        if (target == null || !isActive(subscription)) {
            return;
        }
        try {
            subscription.method.invoke(target, event);
        } catch (IllegalAccessException e) {
            Log.e(TAG, "cannot call " + subscription.method, e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        }
    }

    private static final class Subscription {
        final WeakReference<Object> target;
        final Method method;
        final Class<?> eventType;
        final String tag;
        final ThreadMode mode;

        Subscription(Object target, Method method, String tag, ThreadMode mode) {
            this.target = new WeakReference<>(target);
            this.method = method;
            this.eventType = boxed(method.getParameterTypes()[0]);
            this.tag = tag;
            this.mode = mode;
        }

        boolean accepts(Object event) {
            return eventType.isInstance(event);
        }

        private static Class<?> boxed(Class<?> type) {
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
            return Character.class;
        }
    }
}
