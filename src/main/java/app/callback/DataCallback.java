package app.callback;

/**
 * Hands loaded data back to the caller once it arrived.
 */
public interface DataCallback<T> {

    void execute(T data);
}
