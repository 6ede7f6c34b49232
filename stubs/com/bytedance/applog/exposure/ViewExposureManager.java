// Stand-in for ByteDance AppLog (com.bytedance.applog.exposure): watches views for exposure. The
// stand-in reports nothing, so a check finds nothing to report.
package com.bytedance.applog.exposure;

public class ViewExposureManager {
    public final Task task = new Task();

    public static class Task {
        public final Checker checker = new Checker();
    }

    public static class Checker {
        public void check() {
        }
    }
}
