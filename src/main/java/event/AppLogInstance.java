package event;

/**
 * An EventBus event for the Mine page: type 4 asks it to load the user centre, certification and
 * user info again.
 */
public class AppLogInstance {
    public int type;

    public AppLogInstance(int type) {
        this.type = type;
    }
}
