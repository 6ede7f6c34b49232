// Stand-in for Tencent IM SDK (com.tencent.imsdk): kind of conversation.
package com.tencent.imsdk;

public enum TIMConversationType {
    C2C,
    Group
}
