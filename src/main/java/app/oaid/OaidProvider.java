package app.oaid;

import android.content.Context;

/**
 * Reads the device's OAID (the advertising id a vendor service keeps).
 */
public interface OaidProvider {

    boolean isLimited(Context context);

    /** The id, or null when the device has none to give; may block, so not on the main thread. */
    Result getOaid(Context context);

    class Result {
        public final String oaid;
        public final Boolean isLimited;

        public Result(String oaid, Boolean isLimited) {
            this.oaid = oaid;
            this.isLimited = isLimited;
        }
    }
}
