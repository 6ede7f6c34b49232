// Stand-in for Tencent IM SDK (com.tencent.imsdk): receives new messages on the main thread.
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    /** Returning true stops the messages from reaching the listeners registered after this one. */
    boolean onNewMessages(List<TIMMessage> msgs);
}
