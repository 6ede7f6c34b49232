// Stand-in for Tencent COS (com.tencent.cos.xml.model), which is not served: the stored object's
// URL.
package com.tencent.cos.xml.model;

public class CosXmlResult {

    public String accessUrl;
}
