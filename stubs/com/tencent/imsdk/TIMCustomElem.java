// Stand-in for Tencent IM SDK (com.tencent.imsdk): custom element with an app-defined payload.
package com.tencent.imsdk;

public class TIMCustomElem extends TIMElem {
    private byte[] data = new byte[0];
    private String desc = "";

    public TIMCustomElem() {
        type = TIMElemType.Custom;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    /** Push text of the payload; it stays on this device (the relay carries only the data). */
    public void setDesc(String desc) {
        this.desc = desc;
    }
}
