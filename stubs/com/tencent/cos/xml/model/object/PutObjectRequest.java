// Stand-in for Tencent COS (com.tencent.cos.xml.model.object), which is not served: uploads the
// local file srcPath under the key cosPath.
package com.tencent.cos.xml.model.object;

import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.model.CosXmlRequest;

public class PutObjectRequest extends CosXmlRequest {

    private final String cosPath;
    private final String srcPath;
    private CosXmlProgressListener progressListener;

    /**
     * The stub server keeps one store, so the bucket is not used.
     */
    public PutObjectRequest(String bucket, String cosPath, String srcPath) {
        this.cosPath = cosPath;
        this.srcPath = srcPath;
    }

    public String getCosPath() {
        return cosPath;
    }

    public String getSrcPath() {
        return srcPath;
    }

    public void setProgressListener(CosXmlProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public CosXmlProgressListener getProgressListener() {
        return progressListener;
    }
}
