// Part of the stand-in for the app's backend: one user account kept in memory while the server runs.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Field meanings follow the app: t_sex 0 woman, 1 man, 2 not chosen yet; t_role 0 user, 1 actor;
 * the VIP flags are 0 for yes and 1 for no.
 */
public class User {
    public final int id;
    public final int idCard;
    public String phone = "";
    public String password = "";
    public String qqOpenId = "";
    public String weChatAccount = "";
    public String nickName;
    public String handImg = "";
    public int sex = 2;
    public int role = 0;
    public int vip = 1;
    public int svip = 1;
    /** Gold balance. */
    public int gold;
    /** Earnings from gifts and paid content received (GiftApi's rule). */
    public int earnings;
    /** Gold given away in gifts and tips (GiftApi), for the wealth ranking. */
    public int spent;
    /** The user id of who invited this user at registration (shareUserId), 0 if none. */
    public int inviter;
    public String city = "";
    public int age;
    public int height;
    public String vocation = "";
    public String labels = "";
    public String token = "";
    public String accessToken = "";
    public boolean online;
    /** Guild: 0 none, 1 application under review, 3 guild closed, any other runs a guild. */
    public int isGuild;
    /** Where the user's phone last said it was (sent with the nearby list); NaN until then. */
    public double lat = Double.NaN;
    public double lng = Double.NaN;
    /** Profile page (ProfileApi): signature, cover photos, voice intro, call prices, who this user follows. */
    public String autograph = "";
    public final List<String> covers = new ArrayList<>();
    public String voiceUrl = "";
    /** A short video of the user; the random video match offers women actors who have one. */
    public String videoUrl = "";
    public int voiceSeconds;
    public int videoGold;
    public int voiceGold;
    public final Set<Integer> follows = new LinkedHashSet<>();
    public JSONObject device = new JSONObject();

    User(int id) {
        this.id = id;
        this.idCard = 100000 + id;
        this.nickName = "用户" + idCard;
    }

    /** A fresh session: new tokens, online; the previous session's tokens stop working. */
    public void signIn() {
        token = UUID.randomUUID().toString().replace("-", "");
        accessToken = UUID.randomUUID().toString().replace("-", "");
        online = true;
    }

    /** Ends the session: the old tokens no longer stand for this user. */
    void signOut() {
        token = "";
        accessToken = "";
        online = false;
    }

    /** What the sign-in answers carry (the app's ChatUserInfo). */
    JSONObject toLoginJson() {
        JSONObject json = new JSONObject();
        json.put("t_id", id);
        json.put("t_idcard", idCard);
        json.put("phone", phone);
        json.put("t_nickName", nickName);
        json.put("headUrl", handImg);
        json.put("t_sex", sex);
        json.put("t_role", role);
        json.put("t_is_vip", vip);
        json.put("t_is_svip", svip);
        json.put("t_token", token);
        JSONObject newToken = new JSONObject();
        newToken.put("tokenType", "Bearer");
        newToken.put("accessToken", accessToken);
        json.put("t_new_token", newToken);
        return json;
    }

    /** What the user centre answers carry (the app's UserCenterBean). */
    JSONObject toCenterJson() {
        JSONObject json = new JSONObject();
        json.put("t_id", id);
        json.put("t_idcard", idCard);
        json.put("nickName", nickName);
        json.put("handImg", handImg);
        json.put("t_sex", sex);
        json.put("t_age", age);
        json.put("t_city", city);
        json.put("t_role", role);
        json.put("t_is_vip", vip);
        json.put("t_is_svip", svip);
        json.put("isGuild", isGuild);
        return json;
    }
}
