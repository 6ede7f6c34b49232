package com.drametra.langbor.bean;

import android.content.Context;
import android.widget.Toast;

import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseSerializable;

/**
 * The signed-in user as the login answers give it and PrefsHelper stores it. Sex: 0 woman, 1 man,
 * 2 not chosen yet. Role: 1 actor (host), 0 ordinary user. VIP flags: 0 means the user has it.
 */
public class ChatUserInfo extends BaseSerializable {
    public int t_id;
    /** Public user number shown as "ID". */
    public int t_idcard;
    public String phone;
    public int t_sex;
    public int t_role;
    public int t_is_vip;
    public int t_is_svip;
    public String t_nickName;
    public String headUrl;
    /** Device token; RequestParams sends it as t_token. */
    public String t_token;
    /** Bearer token that RequestParams sends as "tokenType accessToken". */
    public TokenBean t_new_token;

    public static class TokenBean extends BaseSerializable {
        public String tokenType;
        public String accessToken;
    }

    public String getIdCard() {
        return String.valueOf(t_idcard);
    }

    public boolean isSexMan() {
        return t_sex == 1;
    }

    public boolean isWomenActor() {
        return t_sex == 0 && t_role == 1;
    }

    public boolean isVipOrSVip() {
        return t_is_vip == 0 || t_is_svip == 0;
    }

    public boolean isVipOrSVipMan() {
        return isSexMan() && isVipOrSVip();
    }

    /**
     * True for an ordinary user without SVIP, who only gets the teaser list of visitors.
     */
    public boolean isNotSVipRole() {
        return t_role != 1 && t_is_svip != 0;
    }

    /**
     * Users of the same sex may not chat or call: for that case this shows a toast and answers
     * true, so the caller stops.
     */
    public boolean isSameSexToast(Context context, int otherSex) {
        if (t_sex == otherSex) {
            Toast.makeText(context, R.string.sex_can_not_communicate, Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }
}
