/*
 * Adapts an OkHttp call to FileDownloader's connection interface. Headers gather on a request
 * builder until execute or getRequestHeaderFields builds the request, so addHeader must come
 * first. The response stays open until ending, which lets a later execute rebuild from the same
 * builder. The nested factory builds one OkHttpClient on first use and shares it with every
 * connection it creates.
 */
package app.chat2;

import java.io.IOException;
import java.io.InputStream;
import java.net.ProtocolException;
import java.util.List;
import java.util.Map;

import com.liulishuo.filedownloader.connection.FileDownloadConnection;

import com.liulishuo.filedownloader.util.FileDownloadHelper;

import app.util.LogUtils;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpConnection implements FileDownloadConnection {

    private Response response;
    private Request request;
    private Request.Builder requestBuilder;
    private OkHttpClient client;

    public OkHttpConnection(String url, OkHttpClient client) {
        // An invalid URL makes url() throw. The exception is logged and passed on to the caller.
        try {
            requestBuilder = new Request.Builder().url(url);
            this.client = client;
        } catch (Exception e) {
            LogUtils.logMessage(e.getMessage());
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    /**
     * Closes the response, then clears the built request and response. The next execute rebuilds
     * from requestBuilder, keeping any added headers.
     */
    @Override
    public void ending() {
        if (response != null) {
            response.close();
        }
        request = null;
        response = null;
    }

    /**
     * The stream comes straight from the live response body, so it must be read before ending
     * closes it.
     */
    @Override
    public InputStream getInputStream() throws IOException {
        if (response == null) {
            throw new IllegalStateException("Please invoke #execute first!");
        }
        return response.body().byteStream();
    }

    @Override
    public Map<String, List<String>> getRequestHeaderFields() {
        // Building the request here fixes the header set; headers added afterwards are not sent
        // until ending clears the request.
        if (request == null) {
            request = requestBuilder.build();
        }
        return request.headers().toMultimap();
    }

    @Override
    public void execute() throws IOException {
        if (request == null) {
            request = requestBuilder.build();
        }

        response = client.newCall(request).execute();
    }

    @Override
    public int getResponseCode() throws IOException {
        if (response == null) {
            throw new IllegalStateException("Please invoke #execute first!");
        }
        return response.code();
    }

    @Override
    public boolean dispatchAddResumeOffset(String cacheCoverImage, long cacheSize) {
        return false;
    }

    @Override
    public String getResponseHeaderField(String name) {
        return response == null ? null : response.header(name);
    }

    @Override
    public boolean setRequestMethod(String signAuthUrl) throws ProtocolException {
        return true;
    }

    @Override
    public Map<String, List<String>> getResponseHeaderFields() {
        return response == null ? null : response.headers().toMultimap();
    }

    @Override
    public void addHeader(String authorization, String serviceHost) {
        requestBuilder.addHeader(authorization, serviceHost);
    }

    /**
     * Connections made by one factory share a single client; its timeouts come from the builder
     * passed in, or OkHttp's defaults when there is none.
     */
    public static class OkHttpConnectionFactory implements FileDownloadHelper.ConnectionCreator {

        private OkHttpClient client;
        private OkHttpClient.Builder builder;

        public OkHttpConnectionFactory() {
        }

        public OkHttpConnectionFactory(OkHttpClient.Builder builder) {
            this.builder = builder;
        }

        @Override
        public OkHttpConnection create(String url) throws IOException {

            // Checked again inside the lock so that concurrent first calls build only one client.
            if (client == null) {
                synchronized (OkHttpConnectionFactory.class) {
                    if (client == null) {
                        client = builder != null ? builder.build() : new OkHttpClient();
                        // The builder is dropped once built, since it is never used again.
                        builder = null;
                    }
                }
            }

            return new OkHttpConnection(url, client);
        }
    }

}
