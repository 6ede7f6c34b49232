// Stand-in for the Sandpay cashier SDK's order answer (com.pay.paytypelibrary), not served: what
// its cashier hands back to the app for a WeChat mini-program or UnionPay payment.
package com.pay.paytypelibrary;

import java.io.Serializable;

public class OrderInfo implements Serializable {
    private String appId;
    private String userName;
    private String pathPrefix;
    private String tokenId;
    private String miniProgramType;
    private String payUrl;

    public String getAppId() {
        return appId;
    }

    public String getUserName() {
        return userName;
    }

    public String getPathPrefix() {
        return pathPrefix;
    }

    public String getTokenId() {
        return tokenId;
    }

    public String getMiniProgramType() {
        return miniProgramType;
    }

    public String getPayUrl() {
        return payUrl;
    }
}
