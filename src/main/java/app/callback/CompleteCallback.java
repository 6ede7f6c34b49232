package app.callback;

/**
 * Told once a chain of steps (e.g. one upload after another) has ended.
 */
public interface CompleteCallback {
    void onComplete();
}
