// Stand-in for the video-on-demand upload SDK's result (the VOD upload client, not served).
package app.upload.client;

public class UploadResult {
    /** 0 on success. */
    public int code;
    public String message;
    /** The file's id with the storage. */
    public String bucket;
    public String objectKey;
    /** The same id, under the name PostActiveActivity reads. */
    public String fileId;
    public String url;
}
