/*
 * Empty type returned per subscriber class by SubscriberIndexFactory.
 */
package app.factory;

public interface SubscriberIndex {

}
