// Stand-in for the video-on-demand upload SDK's request (the VOD upload client, not served).
package app.upload.client;

public class UploadRequest {
    /** The upload signature the app's server handed out. */
    public String token;
    public String filePath;
}
