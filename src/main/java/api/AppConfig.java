/*
 * Central static settings chosen by the mutable environment field: each getter branches on it at
 * call time, so reassigning environment changes every later result. The base URL and lookup URL
 * take their system-property overrides once, when this class initializes, while getPublicKey reads
 * its property again on every call.
 */
package api;

/**
 * 公共配置
 */

enum Environment2 {
    DEVELOPMENT,//开发环境
    TEST,//测试环境
    PRODUCTION//生产环境
}


public class AppConfig {

    /**
     * Read on each getter call, not cached, but classes that copy a getter result into their own
     * static finals (StoragePaths does) keep whatever value was current when they initialized.
     */
    public static Environment2 environment = Environment2.PRODUCTION;

    public static String devBaseUrl = "http://dev.api.example/";
    public static String testBaseUrl = "http://192.168.2.88:23611/";// 内网IP配置
    // The system property "langbor.baseUrl" points the app at another backend (the stub server).
    public static String prodBaseUrl = System.getProperty("langbor.baseUrl", "https://api.example/");

    // The IP lookup the sign-in screens call first; the system property "langbor.ipLookupUrl"
    // points it at another server.
    public static String ipLookupUrl = System.getProperty("langbor.ipLookupUrl", "http://pv.sohu.com/cityjson?ie=utf-8");

    /**
     * Compares the enum by identity, so with environment at PRODUCTION the result is prodBaseUrl,
     * which already holds any property override. The final return is reached only when environment
     * is null.
     */
    public static String getBaseUrl(){

       if(environment == Environment2.DEVELOPMENT){
            return devBaseUrl;
        }
       else if(environment == Environment2.TEST){
            return testBaseUrl;
        }
       else if(environment == Environment2.PRODUCTION){
            return prodBaseUrl;
        }

        return "";
    }

    /**
     * Any non-null property value wins before the environment is checked. DEVELOPMENT and TEST
     * return their branch's key, and every other case, PRODUCTION and null included, falls through
     * to the last return.
     */
    public static String getPublicKey() {
        // The system property "langbor.publicKey" hands over that backend's key; the code's own
        // keys below stay the default.
        String key = System.getProperty("langbor.publicKey");
        if (key != null) {
            return key;
        }

        if(environment == Environment2.DEVELOPMENT){
            return "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCtmdzmjZNCI1ssAM8lU83vUKD4CIYTBznU79i8OmO3VF0xwYWPlRcBGZpiZHmZPAPIYeRic/FuMy7h1fPO9OSYn5P0Br3BGdjis4K8B9GI5NWQr2Lp2gRgNkFbfTiFZxvZ0JxEbovZ2SJmyuKK+iAtpA8Sf48UsDdZAGnxT/lJFwIDAQAB";
        }
        else if(environment == Environment2.TEST){
            return "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCtmdzmjZNCI1ssAM8lU83vUKD4CIYTBznU79i8OmO3VF0xwYWPlRcBGZpiZHmZPAPIYeRic/FuMy7h1fPO9OSYn5P0Br3BGdjis4K8B9GI5NWQr2Lp2gRgNkFbfTiFZxvZ0JxEbovZ2SJmyuKK+iAtpA8Sf48UsDdZAGnxT/lJFwIDAQAB";
        }

        //其余情况返回开发环境的公钥
        return "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCtmdzmjZNCI1ssAM8lU83vUKD4CIYTBznU79i8OmO3VF0xwYWPlRcBGZpiZHmZPAPIYeRic/FuMy7h1fPO9OSYn5P0Br3BGdjis4K8B9GI5NWQr2Lp2gRgNkFbfTiFZxvZ0JxEbovZ2SJmyuKK+iAtpA8Sf48UsDdZAGnxT/lJFwIDAQAB";
    }

    /**
     * PRODUCTION and a null environment both reach the final return.
     */
    public static String getAppSecret() {

        if(environment == Environment2.DEVELOPMENT){
            return "YOUR_COS_BUCKET";
        }
        else if(environment == Environment2.TEST){
            return "YOUR_COS_BUCKET";
        }

        //其余情况返回开发环境的值
        return "YOUR_COS_BUCKET";
    }

    public static int getAppId() {
        if(environment == Environment2.DEVELOPMENT){
            return 0;
        }
        else if(environment == Environment2.TEST){
            return 0;
        }


        //其余情况返回开发环境的值
        return 0;
    }

    /**
     * Every branch returns 16192, so the environment does not change the result.
     */
    public static int getChannelId() {
        if(environment == Environment2.DEVELOPMENT){
            return  16192;
        }
        else if(environment == Environment2.TEST){
            return  16192;
        }

        //其余情况返回开发环境的值
        return  16192;
    }
}
