/*
 * Holds one upload's input (filePath, useServer) and the results the uploaders fill in: done, url,
 * bucket, objectKey or errorMessage. completeCallback and progressCallback are package-private
 * hooks. setProgress keeps the last percent and calls progressCallback only when the value
 * changes.
 */
package app.upload;

import app.callback.ValueCallback;

public class UploadTask {
    /**
     * 本地文件路径
     */
    public String filePath;
    /**
     * 是否使用网关上传
     */
    public boolean useServer;

    /**
     * 是否上传成功
     */
    protected boolean done = false;
    /**
     * 上传完成后，用来访问的链接
     */
    public String url;
    /**
     * 上传失败，提示错误
     */
    public String errorMessage;
    /**
     * 上传进度的回调
     */
    ValueCallback<Integer> progressCallback;
    /**
     * 服务端存储时的桶
     */
    public String bucket;
    /**
     * 服务端存储的时候的key
     */
    public String objectKey;
    /**
     * 完成回调
     */
    ValueCallback<UploadTask> completeCallback;
    /**
     * 上传的进度，百分比
     */
    private int progress;

    public UploadTask() {
    }

    public UploadTask(boolean useServer) {
        this.useServer = useServer;
    }

    public final void setProgressCallback(ValueCallback<Integer> progressCallback) {
        this.progressCallback = progressCallback;
    }

    /**
     * Repeated values such as 25 then 25 notify once. progress starts at 0, so a first report of 0
     * is never forwarded.
     */
    public final void setProgress(int progress) {
        if (this.progress != progress){
            this.progress = progress;
            if (progressCallback != null){
                progressCallback.execute(progress);
            }
        }
    }
}
