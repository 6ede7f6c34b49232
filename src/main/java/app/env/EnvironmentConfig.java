package app.env;

/**
 * Which payment environment the app talks to: the live one unless set otherwise.
 */
public class EnvironmentConfig {

    public static final int ONLINE = 0;
    public static final int SANDBOX = 1;
    public static final int DEV = 2;

    public static int environment = ONLINE;

    public static boolean isSandbox() {
        return environment == SANDBOX;
    }

    public static boolean isDevEnvironment() {
        return environment == DEV;
    }
}
