package com.faceunity.nama.data.disksource.facebeauty;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.faceunity.nama.data.FaceBeautyAndFilterDataFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 将缓存数据放进sp中
 */
public class DisksourceHelp {

    public static DisksourceHelp disksourceHelp;
    public static final String SP_NAME = "FaceBeauty";
    public static final String SP_FILTER = "Filter";
    public static final String SP_FILTER_VALUES = "FilterValues";
    public static final String SP_MAKETUPT = "Makeupt";
    public static final String SP_MAKETUPT_VALUES = "MakeuptValues";
    public Context mContext;

    /**
     * Callers must call setBaseContext before any read or write, because every method gets its
     * SharedPreferences from mContext.
     */
    public static DisksourceHelp get() {
        if (disksourceHelp == null) {
            disksourceHelp = new DisksourceHelp();
        }
        return disksourceHelp;
    }

    public void saveToSp(String key, String name) {
        getBaseContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(key, name).apply();
    }

    /**
     * Reads the same file and key that saveFaceBeautyGetMapping writes, so the keys are beauty
     * parameter names and the values are their string forms.
     */
    public Map<String,String> loadFormSp() {
        String json = getBaseContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .getString(SP_NAME, "");
        return (Map)JSON.parse(json);
    }

    public void saveToFilterIndex(String key) {
        getBaseContext().getSharedPreferences(SP_FILTER, Context.MODE_PRIVATE).edit().putString(SP_FILTER, String.valueOf(key)).apply();
    }

    public String getFilterName() {
        // Each setting lives in its own preferences file whose name is also its key, and the
        // default applies until the first save.
        String s = getBaseContext().getSharedPreferences(SP_FILTER,Context.MODE_PRIVATE).getString(SP_FILTER,"fennen1");
        return s;
    }

    /**
     * Stored as text, so 0.5 becomes "0.5", and getFilterIntensity returns it as a string.
     */
    public void saveToFilter(double value) {
        getBaseContext().getSharedPreferences(SP_FILTER_VALUES,Context.MODE_PRIVATE).edit().putString(SP_FILTER_VALUES,String.valueOf(value)).apply();
    }

    public String getFilterIntensity() {
        String s = getBaseContext().getSharedPreferences(SP_FILTER_VALUES,Context.MODE_PRIVATE).getString(SP_FILTER_VALUES,"0.5");
        return s;
    }

    public String getMakeuptCurrent() {
        String s = getBaseContext().getSharedPreferences(SP_MAKETUPT,Context.MODE_PRIVATE).getString(SP_MAKETUPT,"0");

        return s;
    }

    /**
     * 美妆type
     * @param type
     */
    public void saveMakeuptCurrent(String type) {
        getBaseContext().getSharedPreferences(SP_MAKETUPT,Context.MODE_PRIVATE).edit().putString(SP_MAKETUPT,String.valueOf(type)).apply();
    }

    /**
     *美妆的的强度值
     * @param value
     */
    public void saveMakeuptIntensity(double value) {
        getBaseContext().getSharedPreferences(SP_MAKETUPT_VALUES,Context.MODE_PRIVATE).edit().putString(SP_MAKETUPT_VALUES,String.valueOf(value)).apply();
    }

    /**
     * 存储美颜参数
     */
    public void saveFaceBeautyGetMapping(HashMap<String, FaceBeautyAndFilterDataFactory.FaceBeautyGetParamInterface> faceBeautyInterfaceMapping) {
        Map map = new HashMap();
        for (Map.Entry<String, FaceBeautyAndFilterDataFactory.FaceBeautyGetParamInterface> entry1 : faceBeautyInterfaceMapping.entrySet()) { // 遍历每套美颜参数
            // Each parameter keeps only its string form, e.g. 0.3 becomes "0.3", and the whole map
            // is saved as one JSON object.
            map.put(entry1.getKey(), String.valueOf(entry1.getValue().getValue()));
        }
        String s = JSON.toJSONString(map);
        saveToSp(SP_NAME, s);
    }

    public Context getBaseContext() {
        return mContext;
    }

    public void setBaseContext(Context context) {
        mContext = context;
    }

}
