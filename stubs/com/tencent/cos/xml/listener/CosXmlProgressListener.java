// Stand-in for Tencent COS (com.tencent.cos.xml.listener), which is not served: bytes sent of the
// total, on the upload thread.
package com.tencent.cos.xml.listener;

public interface CosXmlProgressListener {

    void onProgress(long complete, long target);
}
