/*
 * Holds the ChatGptActivity set through setActivity; onCleared only defers to the superclass and
 * leaves that reference in place.
 */
package app.update;

import androidx.lifecycle.ViewModel;

import com.drametra.langbor.activity.chat.ChatGptActivity;

public class ChatViewModel extends ViewModel {
    public ChatGptActivity activity;
    @Override
    protected void onCleared() {
        super.onCleared();
    }

    public void setActivity(ChatGptActivity activity) {
        this.activity = activity;
    }
}
