/*
 * Creates a value on the first get call and then returns the cached value.
 */
package app.device;

/**
 * 懒加载数值
 */
public abstract class LazyValue<T> {
    public volatile T value;

    public final T get(Object... args) {
        // The volatile field lets the unlocked check see a fully built value, and a null result
        // from create is retried on the next call.
        if (value == null) {
            synchronized (this) {
                if (value == null) {
                    value = create(args);
                }
            }
        }
        return value;
    }

    public abstract T create(Object... args);
}
