/*
 * Holds the payment gateway and cashier addresses, a public key and a debug switch as mutable
 * static fields, so any code can read or reassign them at runtime.
 */
package app.config;

/**
 * Instances carry no state, and only the static fields are used.
 */
public class AlipayConfig {
    /**
     * 支付宝API网关地址
     */
    public static String gatewayUrl =
            "https://mobilegw.alipay.com/mgw.htm";
    /**
     * 支付宝收银台请求地址
     */
    public static String cashierUrl =
            "https://mclient.alipay.com/wapcashier/api/cashierMainMergeRequest.htm";
    /**
     * 支付宝公钥
     */
    public static String publicKey =
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDENksAVqDoz5SMCZq0bsZwE+I3NjrANyTTwUVSf1+ec1PfPB4tiocEpYJFCYju9MIbawR8ivECbUWjpffZq5QllJg+19CB7V5rYGcEnb/M7CS3lFF2sNcRFJUtXUUAqyR3/l7PmpxTwObZ4DLG258dhE2vFlVGXjnuLs+FI2hg4QIDAQAB";
    /**
     * 调试模式开关
     */
    public static boolean debugMode = false;
}
