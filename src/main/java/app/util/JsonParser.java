/*
 * Turns server responses that are already parsed into org.json objects into typed beans and lists
 * of beans. Every method reads the payload under the key "m_object" in one of three forms: a
 * single object, an array, or an object that holds a named array. Each JSON fragment is turned
 * back into text and passed to JsonUtils.fromJson with the target class, and the result is cast to
 * that class. List methods start from a new ArrayList, which comes back empty when m_object is
 * missing or JSON null; the single-object methods other than parseRoomInfo return null in that
 * case. The methods share no state and can be called in any order.
 */
package app.util;

import com.drametra.langbor.bean.ActiveBean;
import com.drametra.langbor.bean.AlbumBean;
import com.drametra.langbor.bean.BalanceBean;
import com.drametra.langbor.bean.Banner;
import com.drametra.langbor.bean.BannerBean;
import com.drametra.langbor.bean.BlackBean;
import com.drametra.langbor.bean.BrowedBean;
import com.drametra.langbor.bean.ChatRoomIdBean;
import com.drametra.langbor.bean.ChatRoomInfoBean;
import com.drametra.langbor.bean.ChatUserInfo;
import com.drametra.langbor.bean.CompanyBean;
import com.drametra.langbor.bean.CouserBean;
import com.drametra.langbor.bean.DirectoryBean;
import com.drametra.langbor.bean.FansBean;
import com.drametra.langbor.bean.FocusBean;
import com.drametra.langbor.bean.GiftBean;
import com.drametra.langbor.bean.GirlListBean;
import com.drametra.langbor.bean.GroupListBean;
import com.drametra.langbor.bean.GuildCountBean;
import com.drametra.langbor.bean.HelloBean;
import com.drametra.langbor.bean.HomeNearBean;
import com.drametra.langbor.bean.LabelBean;
import com.drametra.langbor.bean.MusicBean;
import com.drametra.langbor.bean.NearBean;
import com.drametra.langbor.bean.PoisonousInfo;
import com.drametra.langbor.bean.RandomAuthorListBean;
import com.drametra.langbor.bean.ReceiveBean;
import com.drametra.langbor.bean.RedList;
import com.drametra.langbor.bean.RoomInfo;
import com.drametra.langbor.bean.SkinHelloBean;
import com.drametra.langbor.bean.SystemMessageBean;
import com.drametra.langbor.bean.UpdateBean;
import com.drametra.langbor.bean.UserBean;
import com.drametra.langbor.bean.UserCenterBean;
import com.drametra.langbor.bean.VerfyrsBean;
import com.drametra.langbor.bean.VipBean;
import com.drametra.langbor.bean.WisBean;
import com.drametra.langbor.bean.WithDrawBean;
import com.drametra.langbor.bean.love.CollectBean;
import com.drametra.langbor.bean.love.CommodityListDTO;
import com.drametra.langbor.bean.love.CourseAbleBean;
import com.drametra.langbor.bean.love.CourseListBean;
import com.drametra.langbor.bean.love.EnterBowBean;
import com.drametra.langbor.bean.love.EnvelopBean;
import com.drametra.langbor.bean.love.HotBean;
import com.drametra.langbor.bean.love.LoveBean;
import com.drametra.langbor.bean.love.LoveInfo;
import com.drametra.langbor.bean.love.OneBean;
import com.drametra.langbor.bean.love.OrderBean;
import com.drametra.langbor.bean.love.PoisonousBean;
import com.drametra.langbor.bean.love.PraiseBean;
import com.drametra.langbor.bean.love.RainBean;
import com.drametra.langbor.bean.love.RecommendBean;
import com.drametra.langbor.bean.love.TravelBean;
import com.drametra.langbor.bean.love.WistListBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields, so nothing is carried from one call to the next.
 */
public class JsonParser {


    /**
     * Reads m_object as an object and takes its "beancurdList" array, converting the elements in
     * order, so element i of the array becomes entry i of the list. Example:
     * {"m_object":{"beancurdList":[{},{}]}} yields two BannerBean entries, and {"m_object":null}
     * yields an empty list. When m_object is present and not null, it must be an object that
     * contains that array, because neither lookup result is tested before use.
     */
    public static List<BannerBean> parseBannerList(JSONObject json) {
        List<BannerBean> datas = new ArrayList<BannerBean>();
        // isNull is true both when the key is missing and when it holds JSON null, so either case
        // skips parsing and returns the empty list.
        if (!json.isNull("m_object")) {
            JSONObject json_array = json.optJSONObject("m_object");
            JSONArray jsonarray = json_array.optJSONArray("beancurdList");
            // The loop visits indices 0 to length()-1, so opt(i) always finds an element. An
            // element that is JSON null still reaches toString and is passed on as the text
            // "null".
            for (int i = 0; i < jsonarray.length(); i++) {
                // Each element is serialized back to JSON text and deserialized by
                // JsonUtils.fromJson; the cast matches the class passed in.
                BannerBean bnw = (BannerBean) JsonUtils.fromJson(jsonarray.opt(i).toString(), BannerBean.class);
                datas.add(bnw);
            }
        }
        return datas;
    }

    /**
     * Same steps as parseBannerList, but the array sits under "data" inside m_object.
     * parseCompanyList, parseGirlList, parseHomeNearList, parseFansList, parseFocusList,
     * parseGroupList, parseNearList, parseAlbumList, parseSystemMessageList and
     * parseRandomAuthorList share this layout. Example: {"m_object":{"data":[x,y]}} gives a
     * two-entry list.
     */
    public static List<ActiveBean> parseActiveList(JSONObject json) {
        List<ActiveBean> datas = new ArrayList<ActiveBean>();
        if (!json.isNull("m_object")) {
            JSONObject json_array = json.optJSONObject("m_object");
            JSONArray jsonarray = json_array.optJSONArray("data");
            for (int i = 0; i < jsonarray.length(); i++) {
                ActiveBean bnw = (ActiveBean) JsonUtils.fromJson(jsonarray.opt(i).toString(), ActiveBean.class);
                datas.add(bnw);
            }
        }
        return datas;
    }

    /**
     * Returns null when m_object is missing, JSON null or not an object, because optJSONObject
     * yields null in each of those cases. Otherwise the whole m_object is deserialized as one
     * Banner.
     */
    public static Banner parseBanner(JSONObject json) {
        Banner banner = null;
        JSONObject jsonObject = json.optJSONObject("m_object");
        if (jsonObject != null) {
            banner = (Banner) JsonUtils.fromJson(jsonObject.toString(), Banner.class);
        }
        return banner;
    }

    /**
     * Here m_object is itself the array, unlike the "data" layout. For {"m_object":[a,b,c]} the
     * list holds three BrowedBean entries in that order.
     */
    public static List<BrowedBean> parseBrowedList(JSONObject json) {
        List<BrowedBean> datas = new ArrayList<BrowedBean>();
        if (!json.isNull("m_object")) {
            // optJSONArray returns null when m_object is an object rather than an array, so this
            // method needs the array form whenever m_object is present and not JSON null.
            JSONArray jsonObject = json.optJSONArray("m_object");
            for (int i = 0; i < jsonObject.length(); i++) {
                BrowedBean bnw = (BrowedBean) JsonUtils.fromJson(jsonObject.opt(i).toString(), BrowedBean.class);
                datas.add(bnw);
            }
        }
        return datas;
    }

    /**
     * Uses the "data" layout described for parseActiveList; the result is an empty list only when
     * m_object is missing or JSON null.
     */
    public static List<CompanyBean> parseCompanyList(JSONObject json) {
        List<CompanyBean> datas = new ArrayList<CompanyBean>();
        if (!json.isNull("m_object")) {
            JSONObject json_array = json.optJSONObject("m_object");
            JSONArray jsonarray = json_array.optJSONArray("data");
            for (int i = 0; i < jsonarray.length(); i++) {
                CompanyBean bnw = (CompanyBean) JsonUtils.fromJson(jsonarray.opt(i).toString(), CompanyBean.class);
                datas.add(bnw);
            }
        }
        return datas;
    }

    public static List<GirlListBean> parseGirlList(JSONObject json) {
        List<GirlListBean> datas = new ArrayList<GirlListBean>();
        if (!json.isNull("m_object")) {
            JSONObject json_array = json.optJSONObject("m_object");
            JSONArray jsonarray = json_array.optJSONArray("data");
            for (int i = 0; i < jsonarray.length(); i++) {
                GirlListBean bnw = (GirlListBean) JsonUtils.fromJson(jsonarray.opt(i).toString(), GirlListBean.class);
                datas.add(bnw);
            }
        }
        return datas;
    }

    public static List<HomeNearBean> parseHomeNearList(JSONObject json) {
        List<HomeNearBean> datas = new ArrayList<HomeNearBean>();
        if (!json.isNull("m_object")) {
            JSONObject json_array = json.optJSONObject("m_object");
            JSONArray jsonarray = json_array.optJSONArray("data");
            for (int i = 0; i < jsonarray.length(); i++) {
                HomeNearBean bnw = (HomeNearBean) JsonUtils.fromJson(jsonarray.opt(i).toString(), HomeNearBean.class);
                datas.add(bnw);
            }
        }
        return datas;
    }

    /**
     * Guards with isNull rather than by testing the optJSONObject result. A missing or JSON-null
     * m_object gives null, but a present m_object must be an object for the conversion to run.
     */
    public static UserBean parseUser(JSONObject json) {
        UserBean userBean = null;
        if (!json.isNull("m_object")) {
            JSONObject json_array = json.optJSONObject("m_object");
            // The whole m_object, not a nested member, becomes the UserBean.
            userBean = (UserBean) JsonUtils.fromJson(json_array.toString(), UserBean.class);
        }
        return userBean;
    }

    /**
     * A missing, JSON-null or non-object m_object all give null here, so callers must be ready for
     * a null BalanceBean.
     */
    public static BalanceBean parseBalance(JSONObject json) {
        BalanceBean balanceBean = null;
        JSONObject jsonObject = json.optJSONObject("m_object");
        if (jsonObject != null) {
            balanceBean = (BalanceBean) JsonUtils.fromJson(jsonObject.toString(), BalanceBean.class);
        }
        return balanceBean;
    }

    /**
     * Array form with a second guard: if m_object is present but is an object, optJSONArray
     * returns null and the method returns an empty list instead of entering the loop.
     */
    public static List<BlackBean> parseBlackList(JSONObject json) {
        List<BlackBean> datas = new ArrayList<BlackBean>();
        if (!json.isNull("m_object")) {
            JSONArray json_array = json.optJSONArray("m_object");
            // The length() > 0 test only skips a loop that would not run; an empty array already
            // yields an empty list without it.
            if (json_array != null && json_array.length() > 0) {
                for (int i = 0; i < json_array.length(); i++) {
                    BlackBean bnw = (BlackBean) JsonUtils.fromJson(json_array.opt(i).toString(), BlackBean.class);
                    datas.add(bnw);
                }
            }
        }
        return datas;
    }

    /**
     * Same guard pattern as parseUser: isNull filters out missing or JSON-null m_object, and a
     * present m_object must be an object.
     */
    public static ChatRoomIdBean parseChatRoomId(JSONObject json) {
        ChatRoomIdBean chatRoomIdBean = null;
        if (!json.isNull("m_object")) {
            JSONObject json_array = json.optJSONObject("m_object");
            chatRoomIdBean = (ChatRoomIdBean) JsonUtils.fromJson(json_array.toString(), ChatRoomIdBean.class);
        }
        return chatRoomIdBean;
    }

    /**
     * Has the same steps and result type as parseChatUserDetail. Both turn m_object into a
     * ChatUserInfo and return null when it is missing or not an object.
     */
    public static ChatUserInfo parseChatUserInfo(JSONObject json) {
        ChatUserInfo userInfo = null;
        JSONObject jsonObject = json.optJSONObject("m_object");
        if (jsonObject != null) {
            userInfo = (ChatUserInfo) JsonUtils.fromJson(jsonObject.toString(), ChatUserInfo.class);
        }
        return userInfo;
    }

    /**
     * Guarded array form: an m_object that is an object or an empty array both yield an empty
     * CommodityListDTO list. Example: {"m_object":[p]} gives one entry.
     */
    public static List<CommodityListDTO> parseCommodityList(JSONObject json) {
        List<CommodityListDTO> datas = new ArrayList<CommodityListDTO>();
        if (!json.isNull("m_object")) {
            JSONArray json_array = json.optJSONArray("m_object");
            if (json_array != null && json_array.length() > 0) {
                for (int i = 0; i < json_array.length(); i++) {
                    CommodityListDTO bnw = (CommodityListDTO) JsonUtils.fromJson(json_array.opt(i).toString(), CommodityListDTO.class);
                    datas.add(bnw);
                }
            }
        }
        return datas;
    }

    /**
     * Same guarded array form as parseCommodityList, producing CollectBean entries in array order.
     */
    public static List<CollectBean> parseCollectList(JSONObject json) {
        List<CollectBean> datas = new ArrayList<CollectBean>();
        if (!json.isNull("m_object")) {
            JSONArray json_array = json.optJSONArray("m_object");
            if (json_array != null && json_array.length() > 0) {
                for (int i = 0; i < json_array.length(); i++) {
                    CollectBean bnw = (CollectBean) JsonUtils.fromJson(json_array.opt(i).toString(), CollectBean.class);
                    datas.add(bnw);
                }
            }
        }
        return datas;
    }

    /**
     * Single-object form: m_object becomes one CourseAbleBean, or the result is null when m_object
     * is absent or not an object.
     */
    public static CourseAbleBean parseCourseAble(JSONObject json) {
        CourseAbleBean bean = null;
        JSONObject jsonObject = json.optJSONObject("m_object");
        if (jsonObject != null) {
            bean = (CourseAbleBean) JsonUtils.fromJson(jsonObject.toString(), CourseAbleBean.class);
        }
        return bean;
    }

    /**
     * Guarded array form; parseDirectoryList and parseCouserList below follow the same steps for
     * their own bean types.
     */
    public static List<CourseListBean> parseCourseList(JSONObject json) {
        List<CourseListBean> datas = new ArrayList<CourseListBean>();
        if (!json.isNull("m_object")) {
            JSONArray json_array = json.optJSONArray("m_object");
            if (json_array != null && json_array.length() > 0) {
                for (int i = 0; i < json_array.length(); i++) {
                    CourseListBean bnw = (CourseListBean) JsonUtils.fromJson(json_array.opt(i).toString(), CourseListBean.class);
                    datas.add(bnw);
                }
            }
        }
        return datas;
    }

    public static List<DirectoryBean> parseDirectoryList(JSONObject json) {
        List<DirectoryBean> datas = new ArrayList<DirectoryBean>();
        if (!json.isNull("m_object")) {
            JSONArray json_array = json.optJSONArray("m_object");
            if (json_array != null && json_array.length() > 0) {
                for (int i = 0; i < json_array.length(); i++) {
                    DirectoryBean bnw = (DirectoryBean) JsonUtils.fromJson(json_array.opt(i).toString(), DirectoryBean.class);
                    datas.add(bnw);
                }
            }
        }
        return datas;
    }

    public static List<CouserBean> parseCouserList(JSONObject json) {
        List<CouserBean> datas = new ArrayList<CouserBean>();
        if (!json.isNull("m_object")) {
            JSONArray json_array = json.optJSONArray("m_object");
            if (json_array != null && json_array.length() > 0) {
                for (int i = 0; i < json_array.length(); i++) {
                    CouserBean bnw = (CouserBean) JsonUtils.fromJson(json_array.opt(i).toString(), CouserBean.class);
                    datas.add(bnw);
                }
            }
        }
        return datas;
    }

    /**
     * Mixed layout: m_object is an object, and the items sit under "eqTestProblemList". A missing
     * or non-array list is caught by the guard and yields an empty list. m_object itself must
     * still be an object whenever it is present and not JSON null.
     */
    public static List<EnterBowBean> parseEnterBowList(JSONObject json) {
        List<EnterBowBean> datas = new ArrayList<EnterBowBean>();
        if (!json.isNull("m_object")) {
            JSONObject json_obj = json.optJSONObject("m_object");
            // optJSONArray gives null when the key is absent, and the following test turns that
            // into an empty result.
            JSONArray json_array = json_obj.optJSONArray("eqTestProblemList");
            if (json_array != null && json_array.length() > 0) {
                for (int i = 0; i < json_array.length(); i++) {
                    EnterBowBean bnw = (EnterBowBean) JsonUtils.fromJson(json_array.opt(i).toString(), EnterBowBean.class);
                    datas.add(bnw);
                }
            }
        }
        return datas;
    }

    /**
     * Guarded array form for GiftBean. Compare parseGiftArray, which reads the same m_object array
     * without the guard.
     */
    public static List<GiftBean> parseGiftList(JSONObject json) {
        List<GiftBean> datas = new ArrayList<GiftBean>();
        if (!json.isNull("m_object")) {
            JSONArray json_array = json.optJSONArray("m_object");
            if (json_array != null && json_array.length() > 0) {
                for (int i = 0; i < json_array.length(); i++) {
                    GiftBean bnw = (GiftBean) JsonUtils.fromJson(json_array.opt(i).toString(), GiftBean.class);
                    datas.add(bnw);
                }
            }
        }
        return datas;
    }

    /**
     * "data" layout: {"m_object":{"data":[f1,f2,f3]}} yields three FansBean entries.
     */
    public static List<FansBean> parseFansList(JSONObject json) {
        List<FansBean> datas = new ArrayList<FansBean>();
        if (!json.isNull("m_object")) {
            JSONObject json_array = json.optJSONObject("m_object");
            JSONArray jsonarray = json_array.optJSONArray("data");
            for (int i = 0; i < jsonarray.length(); i++) {
                FansBean bnw = (FansBean) JsonUtils.fromJson(jsonarray.opt(i).toString(), FansBean.class);
                datas.add(bnw);
            }
        }
        return datas;
    }

    /**
     * Single-object form returning an EnvelopBean, or null when m_object is missing, JSON null or
     * not an object.
     */
    public static EnvelopBean parseEnvelop(JSONObject json) {
        EnvelopBean envelopBean = null;
        JSONObject jsonObject = json.optJSONObject("m_object");
        if (jsonObject != null) {
            envelopBean = (EnvelopBean) JsonUtils.fromJson(jsonObject.toString(), EnvelopBean.class);
        }
        return envelopBean;
    }

    /**
     * Expects {"m_object":{"data":[...]}}, while parseFocusArray expects {"m_object":[...]} and
     * produces the same FocusBean type. The caller must pick the method that matches the response
     * layout.
     */
    public static List<FocusBean> parseFocusList(JSONObject json) {
        List<FocusBean> datas = new ArrayList<FocusBean>();
        if (!json.isNull("m_object")) {
            JSONObject json_array = json.optJSONObject("m_object");
            JSONArray jsonarray = json_array.optJSONArray("data");
            for (int i = 0; i < jsonarray.length(); i++) {
                FocusBean bnw = (FocusBean) JsonUtils.fromJson(jsonarray.opt(i).toString(), FocusBean.class);
                datas.add(bnw);
            }
        }
        return datas;
    }

    /**
     * Array form without the null and length guard, so a present, non-null m_object must be an
     * array here.
     */
    public static List<FocusBean> parseFocusArray(JSONObject json) {
        List<FocusBean> datas = new ArrayList<FocusBean>();
        if (!json.isNull("m_object")) {
            JSONArray jsonarray = json.optJSONArray("m_object");
            for (int i = 0; i < jsonarray.length(); i++) {
                FocusBean bnw = (FocusBean) JsonUtils.fromJson(jsonarray.opt(i).toString(), FocusBean.class);
                datas.add(bnw);
            }
        }
        return datas;
    }

    /**
     * "data" layout producing GroupListBean entries in the order they appear in the array.
     */
    public static List<GroupListBean> parseGroupList(JSONObject json) {
        List<GroupListBean> datas = new ArrayList<GroupListBean>();
        if (!json.isNull("m_object")) {
            JSONObject json_array = json.optJSONObject("m_object");
            JSONArray jsonarray = json_array.optJSONArray("data");
            for (int i = 0; i < jsonarray.length(); i++) {
                GroupListBean bnw = (GroupListBean) JsonUtils.fromJson(jsonarray.opt(i).toString(), GroupListBean.class);
                datas.add(bnw);
            }
        }
        return datas;
    }

    /**
     * Reads the same m_object array into GiftBean as parseGiftList but without its guard. This
     * method needs m_object to be an array whenever it is present and not JSON null, whereas
     * parseGiftList would return an empty list for an object.
     */
    public static List<GiftBean> parseGiftArray(JSONObject json) {
        List<GiftBean> datas = new ArrayList<GiftBean>();
        if (!json.isNull("m_object")) {
            JSONArray json_array = json.optJSONArray("m_object");
            for (int i = 0; i < json_array.length(); i++) {
                GiftBean bnw = (GiftBean) JsonUtils.fromJson(json_array.opt(i).toString(), GiftBean.class);
                datas.add(bnw);
            }
        }
        return datas;
    }

    /**
     * Single-object form: the entire m_object becomes one GuildCountBean, or the result is null.
     */
    public static GuildCountBean parseGuildCount(JSONObject json) {
        GuildCountBean guildCountBean = null;
        JSONObject jsonObject = json.optJSONObject("m_object");
        if (jsonObject != null) {
            guildCountBean = (GuildCountBean) JsonUtils.fromJson(jsonObject.toString(), GuildCountBean.class);
        }
        return guildCountBean;
    }

    /**
     * Unguarded array form: {"m_object":[s1,s2]} gives two SkinHelloBean entries, and a present
     * m_object must be an array.
     */
    public static List<SkinHelloBean> parseSkinHelloList(JSONObject json) {
        List<SkinHelloBean> datas = new ArrayList<SkinHelloBean>();
        if (!json.isNull("m_object")) {
            JSONArray json_array = json.optJSONArray("m_object");
            for (int i = 0; i < json_array.length(); i++) {
                SkinHelloBean bnw = (SkinHelloBean) JsonUtils.fromJson(json_array.opt(i).toString(), SkinHelloBean.class);
                datas.add(bnw);
            }
        }
        return datas;
    }

    /**
     * Guarded array form; an m_object that is not an array yields an empty HelloBean list.
     */
    public static List<HelloBean> parseHelloList(JSONObject json) {
        List<HelloBean> datas = new ArrayList<HelloBean>();
        if (!json.isNull("m_object")) {
            JSONArray json_array = json.optJSONArray("m_object");
            if (json_array != null && json_array.length() > 0) {
                for (int i = 0; i < json_array.length(); i++) {
                    HelloBean bnw = (HelloBean) JsonUtils.fromJson(json_array.opt(i).toString(), HelloBean.class);
                    datas.add(bnw);
                }
            }
        }
        return datas;
    }

    /**
     * Guarded array form producing HotBean entries.
     */
    public static List<HotBean> parseHotList(JSONObject json) {
        List<HotBean> datas = new ArrayList<HotBean>();
        if (!json.isNull("m_object")) {
            JSONArray json_array = json.optJSONArray("m_object");
            if (json_array != null && json_array.length() > 0) {
                for (int i = 0; i < json_array.length(); i++) {
                    HotBean bnw = (HotBean) JsonUtils.fromJson(json_array.opt(i).toString(), HotBean.class);
                    datas.add(bnw);
                }
            }
        }
        return datas;
    }

    /**
     * Single-object form returning a WithDrawBean, or null when m_object is absent or not an
     * object.
     */
    public static WithDrawBean parseWithDraw(JSONObject json) {
        WithDrawBean withDrawBean = null;
        JSONObject jsonObject = json.optJSONObject("m_object");
        if (jsonObject != null) {
            withDrawBean = (WithDrawBean) JsonUtils.fromJson(jsonObject.toString(), WithDrawBean.class);
        }
        return withDrawBean;
    }

    /**
     * "data" layout producing NearBean entries; compare parseHomeNearList, which reads the same
     * layout into HomeNearBean.
     */
    public static List<NearBean> parseNearList(JSONObject json) {
        List<NearBean> datas = new ArrayList<NearBean>();
        if (!json.isNull("m_object")) {
            JSONObject json_array = json.optJSONObject("m_object");
            JSONArray jsonarray = json_array.optJSONArray("data");
            for (int i = 0; i < jsonarray.length(); i++) {
                NearBean bnw = (NearBean) JsonUtils.fromJson(jsonarray.opt(i).toString(), NearBean.class);
                datas.add(bnw);
            }
        }
        return datas;
    }

    /**
     * Same conversion as parseChatUserInfo: m_object becomes a ChatUserInfo, or the result is
     * null.
     */
    public static ChatUserInfo parseChatUserDetail(JSONObject json) {
        ChatUserInfo userInfo = null;
        JSONObject jsonObject = json.optJSONObject("m_object");
        if (jsonObject != null) {
            userInfo = (ChatUserInfo) JsonUtils.fromJson(jsonObject.toString(), ChatUserInfo.class);
        }
        return userInfo;
    }

    /**
     * "data" layout producing AlbumBean entries.
     */
    public static List<AlbumBean> parseAlbumList(JSONObject json) {
        List<AlbumBean> datas = new ArrayList<AlbumBean>();
        if (!json.isNull("m_object")) {
            JSONObject json_array = json.optJSONObject("m_object");
            JSONArray jsonarray = json_array.optJSONArray("data");
            for (int i = 0; i < jsonarray.length(); i++) {
                AlbumBean bnw = (AlbumBean) JsonUtils.fromJson(jsonarray.opt(i).toString(), AlbumBean.class);
                datas.add(bnw);
            }
        }
        return datas;
    }

    /**
     * Reads "roomUserInfo" from the m_object object. parseRoomAnchorList reads "roomAnchorUser"
     * from the same object into the same ChatRoomInfoBean type, so one response can be passed to
     * both methods to get the two lists.
     */
    public static List<ChatRoomInfoBean> parseRoomUserList(JSONObject json) {
        List<ChatRoomInfoBean> datas = new ArrayList<ChatRoomInfoBean>();
        if (!json.isNull("m_object")) {
            JSONObject json_array = json.optJSONObject("m_object");
            JSONArray jsonarray = json_array.optJSONArray("roomUserInfo");
            for (int i = 0; i < jsonarray.length(); i++) {
                ChatRoomInfoBean bnw = (ChatRoomInfoBean) JsonUtils.fromJson(jsonarray.opt(i).toString(), ChatRoomInfoBean.class);
                datas.add(bnw);
            }
        }
        return datas;
    }

    /**
     * Requires m_object to be an object holding a "roomAnchorUser" array whenever m_object is
     * present and not JSON null.
     */
    public static List<ChatRoomInfoBean> parseRoomAnchorList(JSONObject json) {
        List<ChatRoomInfoBean> datas = new ArrayList<ChatRoomInfoBean>();
        if (!json.isNull("m_object")) {
            JSONObject json_array = json.optJSONObject("m_object");
            JSONArray jsonarray = json_array.optJSONArray("roomAnchorUser");
            for (int i = 0; i < jsonarray.length(); i++) {
                ChatRoomInfoBean bnw = (ChatRoomInfoBean) JsonUtils.fromJson(jsonarray.opt(i).toString(), ChatRoomInfoBean.class);
                datas.add(bnw);
            }
        }
        return datas;
    }

    /**
     * Guarded array form producing LoveBean entries.
     */
    public static List<LoveBean> parseLoveList(JSONObject json) {
        List<LoveBean> datas = new ArrayList<LoveBean>();
        if (!json.isNull("m_object")) {
            JSONArray json_array = json.optJSONArray("m_object");
            if (json_array != null && json_array.length() > 0) {
                for (int i = 0; i < json_array.length(); i++) {
                    LoveBean bnw = (LoveBean) JsonUtils.fromJson(json_array.opt(i).toString(), LoveBean.class);
                    datas.add(bnw);
                }
            }
        }
        return datas;
    }

    /**
     * Single-object form returning a LoveInfo, or null.
     */
    public static LoveInfo parseLoveInfo(JSONObject json) {
        LoveInfo loveInfo = null;
        JSONObject jsonObject = json.optJSONObject("m_object");
        if (jsonObject != null) {
            loveInfo = (LoveInfo) JsonUtils.fromJson(jsonObject.toString(), LoveInfo.class);
        }
        return loveInfo;
    }

    /**
     * parseMentorList, parseLoveBannerList and parseBanner1V2List all read BannerBean lists from
     * different keys of the same m_object object. A response holding "mentorList", "loveList" and
     * "banner1V2List" can therefore feed all three.
     */
    public static List<BannerBean> parseMentorList(JSONObject json) {
        List<BannerBean> datas = new ArrayList<BannerBean>();
        if (!json.isNull("m_object")) {
            JSONObject json_array = json.optJSONObject("m_object");
            JSONArray jsonarray = json_array.optJSONArray("mentorList");
            for (int i = 0; i < jsonarray.length(); i++) {
                BannerBean bnw = (BannerBean) JsonUtils.fromJson(jsonarray.opt(i).toString(), BannerBean.class);
                datas.add(bnw);
            }
        }
        return datas;
    }

    /**
     * Like parseMentorList, this needs its "loveList" key present as an array whenever m_object is
     * present and not JSON null.
     */
    public static List<BannerBean> parseLoveBannerList(JSONObject json) {
        List<BannerBean> datas = new ArrayList<BannerBean>();
        if (!json.isNull("m_object")) {
            JSONObject json_array = json.optJSONObject("m_object");
            JSONArray jsonarray = json_array.optJSONArray("loveList");
            for (int i = 0; i < jsonarray.length(); i++) {
                BannerBean bnw = (BannerBean) JsonUtils.fromJson(jsonarray.opt(i).toString(), BannerBean.class);
                datas.add(bnw);
            }
        }
        return datas;
    }

    /**
     * Among the three BannerBean readers of m_object keys, only this one tolerates an absent or
     * non-array list: a missing "banner1V2List" yields an empty list.
     */
    public static List<BannerBean> parseBanner1V2List(JSONObject json) {
        List<BannerBean> datas = new ArrayList<BannerBean>();
        if (!json.isNull("m_object")) {
            JSONObject json_array = json.optJSONObject("m_object");
            JSONArray jsonarray = json_array.optJSONArray("banner1V2List");
            if (jsonarray != null && jsonarray.length() > 0) {
                for (int i = 0; i < jsonarray.length(); i++) {
                    BannerBean bnw = (BannerBean) JsonUtils.fromJson(jsonarray.opt(i).toString(), BannerBean.class);
                    datas.add(bnw);
                }
            }
        }
        return datas;
    }

    /**
     * Single-object form: m_object becomes one RedList, or the result is null.
     */
    public static RedList parseRedList(JSONObject json) {
        RedList redList = null;
        JSONObject jsonObject = json.optJSONObject("m_object");
        if (jsonObject != null) {
            redList = (RedList) JsonUtils.fromJson(jsonObject.toString(), RedList.class);
        }
        return redList;
    }

    /**
     * Guarded array form producing PoisonousInfo entries. parsePoisonousList below reads the same
     * shape into PoisonousBean, so the two differ only in target class.
     */
    public static List<PoisonousInfo> parsePoisonousInfoList(JSONObject json) {
        List<PoisonousInfo> datas = new ArrayList<PoisonousInfo>();
        if (!json.isNull("m_object")) {
            JSONArray json_array = json.optJSONArray("m_object");
            if (json_array != null && json_array.length() > 0) {
                for (int i = 0; i < json_array.length(); i++) {
                    PoisonousInfo bnw = (PoisonousInfo) JsonUtils.fromJson(json_array.opt(i).toString(), PoisonousInfo.class);
                    datas.add(bnw);
                }
            }
        }
        return datas;
    }

    /**
     * Guarded array form producing OrderBean entries in array order.
     */
    public static List<OrderBean> parseOrderList(JSONObject json) {
        List<OrderBean> datas = new ArrayList<OrderBean>();
        if (!json.isNull("m_object")) {
            JSONArray json_array = json.optJSONArray("m_object");
            if (json_array != null && json_array.length() > 0) {
                for (int i = 0; i < json_array.length(); i++) {
                    OrderBean bnw = (OrderBean) JsonUtils.fromJson(json_array.opt(i).toString(), OrderBean.class);
                    datas.add(bnw);
                }
            }
        }
        return datas;
    }

    /**
     * Single-object form returning a OneBean, or null when m_object is absent or not an object.
     */
    public static OneBean parseOne(JSONObject json) {
        OneBean bean = null;
        JSONObject jsonObject = json.optJSONObject("m_object");
        if (jsonObject != null) {
            bean = (OneBean) JsonUtils.fromJson(jsonObject.toString(), OneBean.class);
        }
        return bean;
    }

    /**
     * Guarded array form; see parsePoisonousInfoList for the same shape with a different bean.
     */
    public static List<PoisonousBean> parsePoisonousList(JSONObject json) {
        List<PoisonousBean> datas = new ArrayList<PoisonousBean>();
        if (!json.isNull("m_object")) {
            JSONArray json_array = json.optJSONArray("m_object");
            if (json_array != null && json_array.length() > 0) {
                for (int i = 0; i < json_array.length(); i++) {
                    PoisonousBean bnw = (PoisonousBean) JsonUtils.fromJson(json_array.opt(i).toString(), PoisonousBean.class);
                    datas.add(bnw);
                }
            }
        }
        return datas;
    }

    /**
     * Guarded array form producing PraiseBean entries.
     */
    public static List<PraiseBean> parsePraiseList(JSONObject json) {
        List<PraiseBean> datas = new ArrayList<PraiseBean>();
        if (!json.isNull("m_object")) {
            JSONArray json_array = json.optJSONArray("m_object");
            if (json_array != null && json_array.length() > 0) {
                for (int i = 0; i < json_array.length(); i++) {
                    PraiseBean bnw = (PraiseBean) JsonUtils.fromJson(json_array.opt(i).toString(), PraiseBean.class);
                    datas.add(bnw);
                }
            }
        }
        return datas;
    }

    /**
     * Guarded array form producing RainBean entries.
     */
    public static List<RainBean> parseRainList(JSONObject json) {
        List<RainBean> datas = new ArrayList<RainBean>();
        if (!json.isNull("m_object")) {
            JSONArray json_array = json.optJSONArray("m_object");
            if (json_array != null && json_array.length() > 0) {
                for (int i = 0; i < json_array.length(); i++) {
                    RainBean bnw = (RainBean) JsonUtils.fromJson(json_array.opt(i).toString(), RainBean.class);
                    datas.add(bnw);
                }
            }
        }
        return datas;
    }

    /**
     * Guarded array form producing ReceiveBean entries.
     */
    public static List<ReceiveBean> parseReceiveList(JSONObject json) {
        List<ReceiveBean> datas = new ArrayList<ReceiveBean>();
        if (!json.isNull("m_object")) {
            JSONArray json_array = json.optJSONArray("m_object");
            if (json_array != null && json_array.length() > 0) {
                for (int i = 0; i < json_array.length(); i++) {
                    ReceiveBean bnw = (ReceiveBean) JsonUtils.fromJson(json_array.opt(i).toString(), ReceiveBean.class);
                    datas.add(bnw);
                }
            }
        }
        return datas;
    }

    /**
     * Guarded array form producing RecommendBean entries.
     */
    public static List<RecommendBean> parseRecommendList(JSONObject json) {
        List<RecommendBean> datas = new ArrayList<RecommendBean>();
        if (!json.isNull("m_object")) {
            JSONArray json_array = json.optJSONArray("m_object");
            if (json_array != null && json_array.length() > 0) {
                for (int i = 0; i < json_array.length(); i++) {
                    RecommendBean bnw = (RecommendBean) JsonUtils.fromJson(json_array.opt(i).toString(), RecommendBean.class);
                    datas.add(bnw);
                }
            }
        }
        return datas;
    }

    /**
     * Requires m_object to be an object that contains a "roomInfo" object. Only that nested object
     * is deserialized, and other members of m_object are ignored. If either level is missing, the
     * method raises a NullPointerException instead of returning null.
     */
    public static RoomInfo parseRoomInfo(JSONObject json) {
        JSONObject jsonObject = json.optJSONObject("m_object");
        RoomInfo info = (RoomInfo) JsonUtils.fromJson(jsonObject.optJSONObject("roomInfo").toString(), RoomInfo.class);
        return info;
    }

    /**
     * Unguarded array form: {"m_object":[m1,m2]} gives two MusicBean entries, and a present
     * m_object must be an array.
     */
    public static List<MusicBean> parseMusicList(JSONObject json) {
        List<MusicBean> datas = new ArrayList<MusicBean>();
        if (!json.isNull("m_object")) {
            JSONArray json_array = json.optJSONArray("m_object");
            for (int i = 0; i < json_array.length(); i++) {
                MusicBean bnw = (MusicBean) JsonUtils.fromJson(json_array.opt(i).toString(), MusicBean.class);
                datas.add(bnw);
            }
        }
        return datas;
    }

    /**
     * "data" layout producing SystemMessageBean entries.
     */
    public static List<SystemMessageBean> parseSystemMessageList(JSONObject json) {
        List<SystemMessageBean> datas = new ArrayList<SystemMessageBean>();
        if (!json.isNull("m_object")) {
            JSONObject json_array = json.optJSONObject("m_object");
            JSONArray jsonarray = json_array.optJSONArray("data");
            for (int i = 0; i < jsonarray.length(); i++) {
                SystemMessageBean bnw = (SystemMessageBean) JsonUtils.fromJson(jsonarray.opt(i).toString(), SystemMessageBean.class);
                datas.add(bnw);
            }
        }
        return datas;
    }

    /**
     * Unguarded array form producing TravelBean entries.
     */
    public static List<TravelBean> parseTravelList(JSONObject json) {
        List<TravelBean> datas = new ArrayList<TravelBean>();
        if (!json.isNull("m_object")) {
            JSONArray json_array = json.optJSONArray("m_object");
            for (int i = 0; i < json_array.length(); i++) {
                TravelBean bnw = (TravelBean) JsonUtils.fromJson(json_array.opt(i).toString(), TravelBean.class);
                datas.add(bnw);
            }
        }
        return datas;
    }

    /**
     * Single-object form returning an UpdateBean, or null when m_object is missing, JSON null or
     * not an object.
     */
    public static UpdateBean parseUpdate(JSONObject json) {
        UpdateBean updateBean = null;
        JSONObject jsonObject = json.optJSONObject("m_object");
        if (jsonObject != null) {
            updateBean = (UpdateBean) JsonUtils.fromJson(jsonObject.toString(), UpdateBean.class);
        }
        return updateBean;
    }

    /**
     * Unguarded array form producing LabelBean entries.
     */
    public static List<LabelBean> parseLabelList(JSONObject json) {
        List<LabelBean> datas = new ArrayList<LabelBean>();
        if (!json.isNull("m_object")) {
            JSONArray json_array = json.optJSONArray("m_object");
            for (int i = 0; i < json_array.length(); i++) {
                LabelBean bnw = (LabelBean) JsonUtils.fromJson(json_array.opt(i).toString(), LabelBean.class);
                datas.add(bnw);
            }
        }
        return datas;
    }

    /**
     * The only method that takes raw response text; it builds the JSONObject itself. Text that is
     * not a JSON object makes the constructor throw JSONException, which is caught and printed,
     * and the method then returns null. A null result can therefore mean bad text, or an m_object
     * that is missing or not an object.
     */
    public static UserCenterBean parseUserCenter(String data) {
        UserCenterBean userCenter = null;
        try {
            JSONObject json = new JSONObject(data);
            JSONObject object = json.optJSONObject("m_object");
            if (object != null) {
                userCenter = (UserCenterBean) JsonUtils.fromJson(object.toString(), UserCenterBean.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userCenter;
    }

    /**
     * Single-object form returning a VerfyrsBean, or null.
     */
    public static VerfyrsBean parseVerify(JSONObject json) {
        VerfyrsBean verfyrsBean = null;
        JSONObject jsonObject = json.optJSONObject("m_object");
        if (jsonObject != null) {
            verfyrsBean = (VerfyrsBean) JsonUtils.fromJson(jsonObject.toString(), VerfyrsBean.class);
        }
        return verfyrsBean;
    }

    /**
     * Gives the same result as parseUserCenter, but for an already parsed object. It is the only
     * method taking a JSONObject that tests that argument for null, returning null for it; the
     * other such methods read from json directly.
     */
    public static UserCenterBean parseUserCenterObject(JSONObject json) {
        UserCenterBean userCenter = null;
        if (json != null) {
            JSONObject jsonObject = json.optJSONObject("m_object");
            if (jsonObject != null) {
                userCenter = (UserCenterBean) JsonUtils.fromJson(jsonObject.toString(), UserCenterBean.class);
            }
        }
        return userCenter;
    }

    /**
     * Guarded array form producing VipBean entries.
     */
    public static List<VipBean> parseVipList(JSONObject json) {
        List<VipBean> datas = new ArrayList<VipBean>();
        if (!json.isNull("m_object")) {
            JSONArray json_array = json.optJSONArray("m_object");
            if (json_array != null && json_array.length() > 0) {
                for (int i = 0; i < json_array.length(); i++) {
                    VipBean bnw = (VipBean) JsonUtils.fromJson(json_array.opt(i).toString(), VipBean.class);
                    datas.add(bnw);
                }
            }
        }
        return datas;
    }

    /**
     * Reads "speechcraftList" from the m_object object. The inner test makes an absent or
     * non-array list yield an empty result, but m_object must be an object whenever it is present
     * and not JSON null.
     */
    public static List<WisBean> parseWisList(JSONObject json) {
        List<WisBean> datas = new ArrayList<WisBean>();
        if (!json.isNull("m_object")) {
            JSONObject json_array = json.optJSONObject("m_object");
            JSONArray jsonarray = json_array.optJSONArray("speechcraftList");
            if (jsonarray != null && jsonarray.length() > 0) {
                for (int i = 0; i < jsonarray.length(); i++) {
                    WisBean bnw = (WisBean) JsonUtils.fromJson(jsonarray.opt(i).toString(), WisBean.class);
                    datas.add(bnw);
                }
            }
        }
        return datas;
    }

    /**
     * "data" layout producing RandomAuthorListBean entries.
     */
    public static List<RandomAuthorListBean> parseRandomAuthorList(JSONObject json) {
        List<RandomAuthorListBean> datas = new ArrayList<RandomAuthorListBean>();
        if (!json.isNull("m_object")) {
            JSONObject json_array = json.optJSONObject("m_object");
            JSONArray jsonarray = json_array.optJSONArray("data");
            for (int i = 0; i < jsonarray.length(); i++) {
                RandomAuthorListBean bnw = (RandomAuthorListBean) JsonUtils.fromJson(jsonarray.opt(i).toString(), RandomAuthorListBean.class);
                datas.add(bnw);
            }
        }
        return datas;
    }

    /**
     * Guarded array form: {"m_object":[]} and an object-valued m_object both give an empty list,
     * and {"m_object":[w]} gives one WistListBean.
     */
    public static List<WistListBean> parseWistList(JSONObject json) {
        List<WistListBean> datas = new ArrayList<WistListBean>();
        if (!json.isNull("m_object")) {
            JSONArray json_array = json.optJSONArray("m_object");
            if (json_array != null && json_array.length() > 0) {
                for (int i = 0; i < json_array.length(); i++) {
                    WistListBean bnw = (WistListBean) JsonUtils.fromJson(json_array.opt(i).toString(), WistListBean.class);
                    datas.add(bnw);
                }
            }
        }
        return datas;
    }
}
