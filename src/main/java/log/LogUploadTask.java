/*
 * Runs a LogUploader's upload-and-prune pass as a Runnable and writes any exception to the local
 * log through LogWriter instead of letting it escape the thread.
 */
package log;

public class LogUploadTask implements Runnable {
    public final LogUploader uploader;

    public LogUploadTask(LogUploader ups) {
        uploader = ups;
    }

    @Override
    public void run() {
        try {
            LogUploader.runUpload(uploader);
        } catch (Exception e) {
            LogWriter.writeException(e);
        }
    }
}
