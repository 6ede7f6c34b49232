// Stand-in for Tencent IM SDK (com.tencent.imsdk): kind of message element.
package com.tencent.imsdk;

public enum TIMElemType {
    Text,
    Custom,
    Image,
    Sound,
    Video,
    File
}
