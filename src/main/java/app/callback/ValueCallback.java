package app.callback;

/**
 * Hands one value back to the caller, e.g. a parsed bean, a socket message or a success flag.
 */
public interface ValueCallback<T> {

    void execute(T value);
}
