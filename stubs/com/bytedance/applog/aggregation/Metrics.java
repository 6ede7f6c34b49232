// Stand-in for ByteDance AppLog (com.bytedance.applog.aggregation): one aggregated metric.
package com.bytedance.applog.aggregation;

import org.json.JSONObject;

public class Metrics {
    private final JSONObject params = new JSONObject();

    public JSONObject toParams() {
        return params;
    }
}
