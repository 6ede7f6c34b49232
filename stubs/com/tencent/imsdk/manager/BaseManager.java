// Stand-in for Tencent IM SDK (com.tencent.imsdk.manager): the SDK's base manager singleton
// (the app uses it only as a request tag).
package com.tencent.imsdk.manager;

public class BaseManager {
    private static final BaseManager instance = new BaseManager();

    public static BaseManager getInstance() {
        return instance;
    }
}
