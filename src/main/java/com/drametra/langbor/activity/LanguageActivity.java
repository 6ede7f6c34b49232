package com.drametra.langbor.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.RadioGroup;

import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseActivity1;

import java.util.Locale;

/**
 * Language settings (from the phone settings guide): follow the system, simplified Chinese,
 * traditional Chinese or English. The choice is stored and becomes the default locale, which the
 * screens' contexts (LocaleContextWrapper) and the requests' "to" field follow; the app applies it
 * again at start.
 */
public class LanguageActivity extends BaseActivity1 {
    private static final String PREFS = "language";
    private static final int[] OPTIONS = {R.id.lang_system, R.id.lang_zh, R.id.lang_tw, R.id.lang_en};
    /** Language tags of the options; "" follows the system. */
    private static final String[] TAGS = {"", "zh-CN", "zh-TW", "en"};

    @Override
    protected View getContentView() {
        return inflate(R.layout.activity_language);
    }

    @Override
    protected void onContentAdded() {
        setTitle(R.string.navi_language);
        RadioGroup group = findViewById(R.id.language_rg);
        String saved = saved(this);
        for (int i = 0; i < TAGS.length; i++) {
            if (TAGS[i].equals(saved)) group.check(OPTIONS[i]);
        }
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < OPTIONS.length; i++) {
                    if (OPTIONS[i] == checkedId) {
                        getSharedPreferences(PREFS, MODE_PRIVATE).edit().putString(PREFS, TAGS[i]).apply();
                        Locale.setDefault(TAGS[i].isEmpty() ? Resources.getSystem().getConfiguration().getLocales().get(0)
                                : Locale.forLanguageTag(TAGS[i]));
                        recreate();
                    }
                }
            }
        });
    }

    private static String saved(Context context) {
        return context.getSharedPreferences(PREFS, MODE_PRIVATE).getString(PREFS, "");
    }

    /** At the app's start: makes a chosen language the default locale. */
    public static void applySaved(Context context) {
        String tag = saved(context);
        if (!tag.isEmpty()) {
            Locale.setDefault(Locale.forLanguageTag(tag));
        }
    }
}
