// Stand-in for ByteDance AppLog's internal OAID params callback (com.bytedance.bdtracker, no
// public name), under the name the code uses.
package com.bytedance.bdtracker;

import java.util.Map;

public interface OooO0O0_2$OooO0O0 {
    void OooO00o(Map<String, String> params);
}
