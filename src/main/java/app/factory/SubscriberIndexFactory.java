/*
 * Single lookup giving a SubscriberIndex for a subscriber class.
 */
package app.factory;

public interface SubscriberIndexFactory {
    SubscriberIndex getSubscriberIndex(Class<?> subscriberClass);
}
