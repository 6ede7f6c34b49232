// Stand-in for QQ connect (com.tencent.connect.common): request and result codes of QQ's
// activity results, with the values the callers compare against (VerifyListActivity writes them
// as literals).
package com.tencent.connect.common;

public final class Constants {
    public static final int REQUEST_API = 10100;
    public static final int REQUEST_LOGIN = 11101;

    private Constants() {
    }
}
