// Stand-in for OkGo's HttpHeaders (com.lzy.okgo.model), which is not served: request headers by
// name, a later put replacing an earlier one.
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

public class HttpHeaders {

    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        headersMap.put(key, value);
    }
}
