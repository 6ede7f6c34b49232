/*
 * Single-method listener that passes one int result back to its caller.
 */
package app.image;

public interface IntCallback {
    void onResult(int value);
}
