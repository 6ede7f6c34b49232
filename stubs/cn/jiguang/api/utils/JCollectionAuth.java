// Stand-in for JPush/JVerification's data-collection switch (cn.jiguang.api): the stand-in
// collects nothing, so the switch only records the choice.
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {
    private static volatile boolean auth;

    public static void setAuth(Context context, boolean enable) {
        auth = enable;
    }
}
