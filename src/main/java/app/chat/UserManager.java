package app.chat;

import com.drametra.langbor.bean.ChatUserInfo;

/**
 * Keeps the signed-in user in the local file cache beside the other cached data, so it is gone
 * with LocalCache.clearCache() at logout.
 */
public class UserManager {

    public static void setUserInfo(ChatUserInfo userInfo) {
        LocalCache.setUserInfo(userInfo);
    }
}
