// Stand-in for a payment cashier SDK that is not served, under the name the code calls it by:
// the order answer its cashier hands back for a WeChat mini-program or UnionPay payment.
package pay;

import java.io.Serializable;

public class PageRefresher implements Serializable {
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
