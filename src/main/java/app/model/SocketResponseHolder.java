/*
 * Wraps one SocketResponse in a public field, stored exactly as the constructor receives it.
 */
package app.model;

import com.drametra.langbor.socket.domain.SocketResponse;

public class SocketResponseHolder {

    public SocketResponseHolder(SocketResponse response){
        this.response = response;
    }

    public SocketResponse response;
}
