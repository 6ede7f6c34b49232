// Stand-in for Tencent COS (com.tencent.cos.xml.model), which is not served: the request base.
package com.tencent.cos.xml.model;

import java.util.Set;

public abstract class CosXmlRequest {

    /**
     * Does nothing: the stub server that stands in for the storage server takes no signature.
     */
    public void setSign(long signDuration, Set<String> headerKeys, Set<String> queryParameterKeys) {
    }
}
