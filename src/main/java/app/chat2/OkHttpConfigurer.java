package app.chat2;

import okhttp3.OkHttpClient;

/**
 * Project-wide settings for the download client's OkHttp builder. NetworkInit already sets the
 * timeouts; nothing else is changed here.
 */
public class OkHttpConfigurer {

    public static void configure(OkHttpClient.Builder builder) {
    }
}
