// Stand-in for ByteDance AppLog (com.bytedance.applog.exposure): what is reported when a view
// shows.
package com.bytedance.applog.exposure;

public class ViewExposureData {
}
