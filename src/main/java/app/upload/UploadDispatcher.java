/*
 * Uploads a list of UploadTasks one at a time, using TokenUploader when useServer is set and
 * CosUploader otherwise. One listener instance is reused: after each success it scans the list,
 * starts the first task not yet done, and reports true once none is left. The first failure shows
 * that task's errorMessage as a toast, reports false and ends the chain.
 */
package app.upload;

import java.util.List;

import app.callback.ValueCallback;

import app.util.ToastUtil;

public class UploadDispatcher {


    private static void uploadByType(UploadTask task, ValueCallback<UploadTask> callback){
        if (task.useServer){
            TokenUploader uploader = new TokenUploader();
            uploader.upload(task, callback);
        }else {
            CosUploader uploader = new CosUploader();
            uploader.upload(task, callback);
        }
    }

    public static void uploadAll(List<UploadTask> tasks, ValueCallback<Boolean> callback){
        // A null or empty list returns without calling callback at all.
        if (tasks == null || tasks.size() <=0){
            return;
        }
        uploadByType(tasks.get(0), new ValueCallback<UploadTask>() {
            @Override
            public void execute(UploadTask task) {
                if (task.done){
                    boolean allDone = true;
                    // The scan starts from the front each time, so tasks already marked done are
                    // skipped wherever they sit in the list.
                    for (UploadTask uploadTask : tasks) {
                        if (!uploadTask.done){
                            // 如果任务没有完成
                            allDone = false;
                            // Passing this reuses the same listener for the next task, and break
                            // keeps a single upload running at a time.
                            uploadByType(uploadTask, this);
                            break;
                        }
                    }
                    if (allDone && callback != null){
                        callback.execute(true);
                    }
                }else {
                    ToastUtil.showToastMessage(task.errorMessage);
                    if (callback != null){
                        callback.execute(false);
                    }
                }
            }
        });
    }
}
