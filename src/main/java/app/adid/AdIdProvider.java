package app.adid;

import android.content.Context;

import app.oaid.OaidProvider;

/**
 * An OAID reader that asks its source once per process and keeps the answer with the time it was
 * read.
 */
public abstract class AdIdProvider implements OaidProvider {
    private TimedResult cached;

    /** The id as the source gives it, or null. */
    protected abstract String readId(Context context);

    @Override
    public boolean isLimited(Context context) {
        return false;
    }

    @Override
    public synchronized Result getOaid(Context context) {
        if (cached == null) {
            String id = readId(context);
            if (id != null && !id.isEmpty()) {
                cached = new TimedResult(id, isLimited(context), System.currentTimeMillis());
            }
        }
        return cached;
    }

    public static class TimedResult extends OaidProvider.Result {
        public final Long timestamp;

        public TimedResult(String oaid, Boolean isLimited, Long timestamp) {
            super(oaid, isLimited);
            this.timestamp = timestamp;
        }
    }
}
