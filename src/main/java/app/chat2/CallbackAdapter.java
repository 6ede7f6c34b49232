package app.chat2;

import o0o0Oo.OooOO0_2;

/**
 * Forwards page events to the engine. A null engine makes both methods no-ops.
 */
public class CallbackAdapter implements PagedCallback.PageListener {

    private OooOO0_2 engine;

    public CallbackAdapter(OooOO0_2 engine) {
        this.engine = engine;
    }

    @Override
    public void onRequestDone() {
        if (engine != null) {
            engine.OooO00o();
        }
    }

    @Override
    public void onPageLoaded(boolean more) {
        if (engine != null) {
            engine.OooO0oO(310, true, more);
        }
    }
}
