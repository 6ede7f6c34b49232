/*
 * Uploads a local file to COS under a given object name and reports the result through an optional
 * callback, returning the same uploader so calls can be chained. The upload runs asynchronously,
 * and the callback field is read only when the result arrives, so setCallback may be chained
 * before or after uploadFile as long as it runs before the upload finishes. One callback field
 * serves every upload started from the same instance.
 */
package app.image;

import com.drametra.langbor.base.AppManager;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.object.PutObjectRequest;

import java.io.File;

import api.StoragePaths;

import app.chat.CosClient;
import app.util.LogUtils;
import app.util.TextFormatUtil;

//腾讯云存储文件
public class CosUploader {
    private UploadCallback callback;

    public CosUploader uploadFile(final File file, String objectName) {
        CosClient manager = CosClient.getInstance(AppManager.getInstance());
        // The arguments are the bucket, the object key and the local file path; the request is
        // signed with a duration of 600 and no extra headers or query parameters.
        PutObjectRequest putObjectRequest = new PutObjectRequest(StoragePaths.appSecret, objectName, file.getPath());
        putObjectRequest.setSign(600, null, null);
        manager.getService().putObjectAsync(putObjectRequest, new CosXmlResultListener() {
            @Override
            public void onFail( CosXmlRequest cosXmlRequest,  CosXmlClientException clientException,  CosXmlServiceException serviceException) {
                // Logs the client exception's text when there is one, otherwise the service
                // exception's.
                String errStr = "";
                if(clientException != null){
                    errStr = clientException.toString();
                }else{
                    errStr = serviceException.toString();
                }
                LogUtils.logWarning("腾讯云fail: " + errStr);
                if(callback != null) {
                    callback.onUploadFail(file);
                }
            }

            @Override
            public void onSuccess( CosXmlRequest request,  CosXmlResult result) {
                String netUrl = result.accessUrl;

                if(!netUrl.contains("http") && !netUrl.contains("https")){
                    netUrl = "https://"+netUrl;
                }
                if(callback != null) {
                    callback.onUploadSuccess(file, netUrl);
                }
            }
        });

        return this;
    }

    public CosUploader setCallback(UploadCallback callback) {
        this.callback = callback;
        return this;
    }

    public CosUploader uploadFileWithExt( File file, String path) {
        // The object name is path followed directly by the value makeTraceId derives from the
        // file's name.
        uploadFile(file, path+ TextFormatUtil.makeTraceId(file.getName()));
        return this;
    }

    public interface UploadCallback{
        void onUploadSuccess( File file, String url);
        void onUploadFail(File file);
    }
}
