// Stand-in for QQ connect (com.tencent.connect.auth): the signed-in QQ session.
package com.tencent.connect.auth;

public class QQToken {
    final String appId;
    final String openId;
    final String accessToken;

    public QQToken(String appId, String openId, String accessToken) {
        this.appId = appId;
        this.openId = openId;
        this.accessToken = accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
