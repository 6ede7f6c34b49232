// Stand-in for Tencent COS (com.tencent.cos.xml.exception), which is not served: a failure on the
// client side (missing file, network, unreadable answer).
package com.tencent.cos.xml.exception;

public class CosXmlClientException extends Exception {

    public CosXmlClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
