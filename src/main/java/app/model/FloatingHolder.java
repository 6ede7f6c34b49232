/*
 * Public wrapper around one ReceiveFloatingBean, stored exactly as passed, null included.
 */
package app.model;

import com.drametra.langbor.socket.domain.ReceiveFloatingBean;

public class FloatingHolder {
    public ReceiveFloatingBean floating;
    public FloatingHolder(ReceiveFloatingBean bean){
        this.floating = bean;
    }
}
