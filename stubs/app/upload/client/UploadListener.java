// Stand-in for the video-on-demand upload SDK's listener (the VOD upload client, not served).
package app.upload.client;

public interface UploadListener {
    void onComplete(UploadResult result);

    void onProgress(long completed, long total);
}
