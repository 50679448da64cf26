/*
 * Keeps subscriptions as subscriber, method and tag triples in a copy-on-write list, so post,
 * unregister and remove walk a snapshot and may change the list while iterating, even when called
 * from a subscriber. Delivery uses reflection, follows registration order and runs on the posting
 * thread.
 */
package event.bus.api;

import java.lang.reflect.Method;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Delivers an event sent on a tag to each registered method annotated with that tag whose
 * parameter type takes the event.
 */
public final class EventBus {

    private static final class Subscription {
        final Object subscriber;
        final Method method;
        final String tag;

        Subscription(Object subscriber, Method method, String tag) {
            this.subscriber = subscriber;
            this.method = method;
            this.tag = tag;
        }
    }

    private final CopyOnWriteArrayList<Subscription> subscriptions = new CopyOnWriteArrayList<>();

    public void register(Object subscriber) {
        for (Method method : subscriber.getClass().getMethods()) {
            Subscribe subscribe = method.getAnnotation(Subscribe.class);
            // Only public methods count, inherited ones included, and only those with exactly one
            // parameter. Registering the same object twice adds its methods twice, so it then gets
            // each event twice.
            if (subscribe != null && method.getParameterTypes().length == 1) {
                subscriptions.add(new Subscription(subscriber, method, subscribe.tag()));
            }
        }
    }

    public void unregister(Object subscriber) {
        for (Subscription s : subscriptions) {
            if (s.subscriber == subscriber) {
                subscriptions.remove(s);
            }
        }
    }

    /**
     * Drops every subscription to events of that type on that tag.
     */
    public void remove(Class<?> eventType, String tag) {
        for (Subscription s : subscriptions) {
            // Needs an exact type match, unlike post: a subscriber whose parameter is a supertype
            // of eventType is kept.
            if (s.tag.equals(tag) && s.method.getParameterTypes()[0] == eventType) {
                subscriptions.remove(s);
            }
        }
    }

    public void post(Object event, String tag) {
        for (Subscription s : subscriptions) {
            if (s.tag.equals(tag) && s.method.getParameterTypes()[0].isInstance(event)) {
                try {
                    s.method.invoke(s.subscriber, event);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
