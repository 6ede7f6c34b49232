/*
 * Masks listed words in chat text with asterisks, acting as the IM library's text filter. The
 * single instance registers itself with MessageInfoUtil when first created, so nothing is filtered
 * until getInstance has been called. The word list is a '|'-separated string that lives in memory,
 * is persisted through LocalCache, and is refreshed from the server by fetchFilterWords.
 * filterText reads the list lazily through getFilterWords.
 */
package app.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.base.BaseResponse;
import com.tencent.qcloud.tim.uikit.modules.message.ImFilter;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import api.ApiUrls2;

import app.chat.LocalCache;

import app.util.LogUtils;
import app.util.RequestParams;

import app.chat2.JsonCallback;

public class SensitiveWordFilter implements ImFilter {
    private String filterWords;//敏感字符，多个字符用|分割
    @SuppressLint("StaticFieldLeak")
    private static SensitiveWordFilter instance;

    private SensitiveWordFilter() {
        MessageInfoUtil.setImFilter(this);
    }

    public static SensitiveWordFilter getInstance() {
        if (instance == null) {
            synchronized (SensitiveWordFilter.class) {
                if (instance == null) {
                    instance = new SensitiveWordFilter();
                }
            }
        }
        return instance;
    }

    /**
     * Each listed word found in source has all its occurrences replaced by as many asterisks as it
     * has characters, working in array order. For example, words = ["ab","c"] turns "abcab" into
     * "**c**" and then into "*****".
     */
    public static String maskSensitiveWords(String[] words, String source) {
        for (int i = 0; i < words.length; i++) {
            if (source.contains(words[i])) {
                StringBuilder mask = new StringBuilder();
                for (int j = 0; j < words[i].length(); j ++) {
                    mask.append("*");
                }
                source = source.replace(words[i], mask);
            }
        }
        return source;
    }

    public String getFilterWords() {
        // The field is filled from LocalCache only when it is empty, so a value already set in
        // memory wins. The result may still be null or empty when nothing was ever stored.
        if (!TextUtils.isEmpty(filterWords))
            return filterWords;
        filterWords = LocalCache.getFilterWord();
        if (!TextUtils.isEmpty(filterWords)) {
            return filterWords;
        }
        return filterWords;
    }

    public void setFilterWords(String filterWords) {
        this.filterWords = filterWords;
        // Saving to LocalCache lets the list survive restarts, since getFilterWords reloads it
        // from there.
        LocalCache.setFilterWord(this.filterWords);
    }

    public final void fetchFilterWords() {
        Map params = new HashMap<>();
        params.put("userId", AppManager.getInstance().getUserInfo().t_id);
        OkHttpUtils
                .post()
                .url(ApiUrls2.GET_FILTER_WORDS)
                .addParams("param", RequestParams.buildRequestParams(params))
                .build()
                .execute(new JsonCallback<BaseResponse<String>>() {
                    @Override
                    public void onResponse(BaseResponse<String> response, int id) {
                        LogUtils.logWarning("IM过滤词: " + JSON.toJSONString(response));
                        // A response is kept only when its status is 1 and its text contains '|'.
                        // A list holding one word with no separator is therefore not stored, and
                        // the previous list stays.
                        if (response != null && response.m_istatus == 1 &&
                               !TextUtils.isEmpty(response.m_object) &&
                                response.m_object.contains("|")) {
                            getInstance().setFilterWords(response.m_object);
                        }
                    }
                });
    }

    @Override
    public String switchFilterWord(String source) {
        return filterText(AppManager.getInstance(), source);
    }

    public String filterText(Context context, String source) {
        long start = System.currentTimeMillis();
        String filterWords = getFilterWords();
        if (!TextUtils.isEmpty(source) && !TextUtils.isEmpty(filterWords)) {
            String[] words = filterWords.split("\\|");
            // Splitting on the escaped pipe can yield no words; for example, "|" gives an empty
            // array. Masking is also skipped when the user's t_idcard is 999.
            if (words.length > 0 && AppManager.getInstance().getUserInfo().t_idcard != 999) {
                source = SensitiveWordFilter.maskSensitiveWords(words, source);
            }
        }
        return source;
    }
}
