/*
 * Provides static getters and setters that map fixed string keys to values in the default
 * FileCache. Lists are stored as Serializable objects and read back with unchecked casts, so each
 * key must be written with the type its getter expects. addLoginHistory keeps an ordered login
 * list without duplicates, and clearCache removes several named keys and then clears the whole
 * cache.
 */
package app.chat;

import com.drametra.langbor.bean.AdBean;
import com.drametra.langbor.bean.AlbumBean;
import com.drametra.langbor.bean.BannerBean;
import com.drametra.langbor.bean.ChatUserInfo;
import com.drametra.langbor.bean.HelloBean;
import com.drametra.langbor.bean.SystemMessageBean;
import com.drametra.langbor.bean.UserCenterBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.util.EmptyUtil;

public class LocalCache {
    /**
     * Falls back to a fixed city name when the stored address is empty according to EmptyUtil.
     */
    public static String getAddress() {
        FileCache fileCache = FileCache.openDefault();
        String address = fileCache.getString("address");
        if (EmptyUtil.isEmptyString(address)) {
            address = "北京市";
        }
        return address;
    }

    public static String getFilterWord() {
        return FileCache.openDefault().getString("filterWord");
    }

    /**
     * Unchecked cast: a value of another type stored under this key fails later, when elements are
     * used.
     */
    public static List<AlbumBean> getAlbumList() {
        return (List<AlbumBean>) FileCache.openDefault().getObject("AlbumBean");
    }

    public static List<BannerBean> getBannerList() {
        return (List<BannerBean>) FileCache.openDefault().getObject("BannerBean");
    }

    public static List<HelloBean> getHelloList() {
        return (List<HelloBean>) FileCache.openDefault().getObject("HelloBean");
    }

    public static List<AdBean> getAdList() {
        return (List<AdBean>) FileCache.openDefault().getObject("AdBean");
    }

    public static List<String> getLoginHistory() {
        return (List<String>) FileCache.openDefault().getObject("loginBean");
    }

    /**
     * Returns a new mutable list of six "0" strings on each call; nothing is stored.
     */
    public static List<String> createDefaultCounts() {
        List<String> arrayList = new ArrayList<>();
        arrayList.add("0");
        arrayList.add("0");
        arrayList.add("0");
        arrayList.add("0");
        arrayList.add("0");
        arrayList.add("0");
        return arrayList;
    }

    /**
     * CallSignalManager reads this to get the user id and to skip server reports for role 1.
     */
    public static UserCenterBean getUserCenterBean() {
        return (UserCenterBean) FileCache.openDefault().getObject("userCenterBean");
    }

    public static void removeCache(String cacheKey) {
        FileCache.openDefault().removeKey(cacheKey);
    }

    public static void setFilterWord(String filterWord) {
        FileCache.openDefault().putString("filterWord", filterWord);
    }

    public static void setAdList(List<AdBean> adList) {
        // The cast to Serializable needs a serializable list type such as ArrayList, or it throws
        // here.
        FileCache.openDefault().putObject("AdBean", (Serializable) adList);
    }

    public static void setHelloList(List<HelloBean> helloList) {
        FileCache.openDefault().putObject("HelloBean", (Serializable) helloList);

    }

    /**
     * Keeps the first nine old entries in order, removes duplicates through the LinkedHashMap
     * keys, then appends the new entry unless it is already present. Example: [a,b,c] plus b stays
     * [a,b,c], because putting an existing key keeps its place. Ten entries e0..e9 plus x give
     * e0..e8 and x, so the list never exceeds ten.
     */
    public static void addLoginHistory(String loginBean) {
        FileCache fileCache = FileCache.openDefault();
        List<String> oldList = getLoginHistory();
        List<String> addList = new ArrayList<>();
        if (EmptyUtil.isEmptyList(oldList)) {
            addList.add(loginBean);
        } else {
            Map<String, String> mapList = new LinkedHashMap<>();
            for (int i = 0; i < oldList.size(); i++) {
                //只保留前9条旧记录
                if (i < 9) {
                    mapList.put(oldList.get(i), oldList.get(i));
                }
            }
            mapList.put(loginBean, loginBean);
            Iterator iterator = mapList.entrySet().iterator();
            //先清除元素
            oldList.clear();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();
                oldList.add(entry.getKey());
            }
            addList = oldList;
        }
        // Stores either the one-element list or the rebuilt list.
        fileCache.putObject("loginBean", (Serializable) addList);
    }

    public static void setUserInfo(ChatUserInfo chatUserInfo) {
        FileCache fileCache = FileCache.openDefault();
        fileCache.putObject("userInfo", chatUserInfo);
    }

    public static void setAddress(String address) {
        FileCache.openDefault().putString("address", address);
    }

    public static void setSystemMessageList(List<SystemMessageBean> messages) {
        FileCache.openDefault().putObject("SystemMessageBean", (Serializable) messages);
    }

    public static List<SystemMessageBean> getSystemMessageList() {
        return (List<SystemMessageBean>) FileCache.openDefault().getObject("SystemMessageBean");
    }

    public static void setUserCenterBean(UserCenterBean userCenterBean) {
        FileCache fileCache = FileCache.openDefault();
        fileCache.putObject("userCenterBean", userCenterBean);
    }

    public static void setBannerList(List<BannerBean> bannerList) {
        FileCache.openDefault().putObject("BannerBean", (Serializable) bannerList);
    }

    public static void clearCache() {
        FileCache fileCache = FileCache.openDefault();
        removeCache("messageBeans");
        removeCache("songsBean");
        removeCache("userCenterBean");
        removeCache("userInfo");
        // Removes the four named keys first, then clears everything else in the default cache.
        fileCache.clearAll();
    }
}
