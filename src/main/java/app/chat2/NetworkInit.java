/*
 * Sets up the file downloader, and in initHttp wires it to an OkHttp connection factory that uses
 * long read and write timeouts.
 */
package app.chat2;

import android.app.Application;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import com.liulishuo.filedownloader.FileDownloader;

public class NetworkInit {

    public static void initServices(Application application) {
        FileDownloader.setup(application);
    }

    public static void initHttp(Application application) {

        // Create the OkHttp client
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(300, TimeUnit.SECONDS)
                .writeTimeout(300, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS);

        OkHttpConfigurer.configure(builder);

        // The builder is passed in unbuilt; the factory builds the client only when the first
        // download connection is created.
        FileDownloader.setupOnApplicationOnCreate(application).connectionCreator(new OkHttpConnection.OkHttpConnectionFactory(builder)).commit();
    }
}
