/*
 * Carries either raw text or a SocketResponse. Each constructor sets only its own field, so the
 * other one stays null and callers must check which is present.
 */
package app.model;

import com.drametra.langbor.socket.domain.SocketResponse;

public class SocketEvent {

    private String text;
    public SocketResponse response;


    public SocketEvent(String text){
        this.text = text;
    }

    public SocketEvent(SocketResponse response){
        this.response = response;
    }

    public String getText(){
        return this.text;
    }

    public SocketResponse getResponse(){
        return this.response;
    }

}
