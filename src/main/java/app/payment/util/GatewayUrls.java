/*
 * Picks the gateway URL by checking the sandbox flag first, then the development flag, each
 * returning a fixed address, and otherwise falls back to the shared config value; the cashier URL
 * comes straight from config.
 */
package app.payment.util;

import app.env.EnvironmentConfig;

import android.content.Context;
import android.text.TextUtils;

import app.config.AlipayConfig;

public class GatewayUrls {

    /**
     * 获取网关地址，测试环境返回对应的测试地址
     */
    public static String getGatewayUrl(Context context) {
        if (EnvironmentConfig.isSandbox()) {
            return "https://mobilegw.alipaydev.com/mgw.htm";
        }

        // Reached only when the sandbox flag is off, so the sandbox address wins if both flags are
        // set.
        if (EnvironmentConfig.isDevEnvironment()) {
            return "https://mobilegw.dl.alipaydev.com/mgw.htm";
        }

        // Outside test environments the result is always AlipayConfig.gatewayUrl, even when it is
        // empty.
        if (context == null) {
            return AlipayConfig.gatewayUrl;
        }

        String url = AlipayConfig.gatewayUrl;
        if (TextUtils.isEmpty(url)) {
            return AlipayConfig.gatewayUrl;
        }
        return url;
    }

    /**
     * 获取默认的收银台地址
     */
    public static String getDefaultGatewayUrl() {
        return AlipayConfig.cashierUrl;
    }
}
