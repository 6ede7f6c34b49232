package app.callback;

/**
 * Receives one text from a dialog, e.g. the order id whose deletion was confirmed.
 */
public interface MessageCallback {

    void deliverMessage(String message);
}
