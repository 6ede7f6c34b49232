package app.config;

/**
 * Process-wide marker of the app's current stage, set by the screen that enters it (the login
 * screen sets 8).
 */
public class AppState {

    private static final AppState instance = new AppState();

    private volatile int state;

    private AppState() {
    }

    public static AppState getInstance() {
        return instance;
    }

    public void setState(int state) {
        this.state = state;
    }
}
