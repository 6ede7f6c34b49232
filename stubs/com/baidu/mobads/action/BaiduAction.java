// Stand-in for Baidu's ad-conversion SDK (com.baidu.mobads.action): reports nothing, so a
// permission result has nothing to change.
package com.baidu.mobads.action;

public class BaiduAction {
    private BaiduAction() {
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
