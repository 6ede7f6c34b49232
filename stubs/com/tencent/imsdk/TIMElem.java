// Stand-in for Tencent IM SDK (com.tencent.imsdk): one element (part) of a message.
package com.tencent.imsdk;

public class TIMElem {
    protected TIMElemType type;

    public TIMElemType getType() {
        return type;
    }
}
