/*
 * Builds a context whose resources use a requested language. wrapContext reads the current locale
 * through the getter for the running API level. Only when the requested code is non-empty and
 * differs from the current language does it set the JVM default locale, write the new locale into
 * the configuration and derive a configuration context. The result is always wrapped in a new
 * LocaleContextWrapper.
 */
package app.locale;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Build;

import java.util.Locale;

public class LocaleContextWrapper extends ContextWrapper {

	public static ContextWrapper wrapContext(Context context, String languageCode) {
		Configuration config = context.getResources().getConfiguration();
		// From Android N the configuration holds a locale list, so its first entry is read; older
		// versions use the single deprecated field.
		Locale locale = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ? getLocale(config) : getLegacyLocale(config);

		// An empty code, or one matching the current language, keeps the original context; for
		// example, current "en" with code "en" skips the rewrite.
		if (!languageCode.equals("") && !locale.getLanguage().equals(languageCode)) {
			locale = new Locale(languageCode);
			Locale.setDefault(locale);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				setLocale(config, locale);
			} else {
				setLegacyLocale(config, locale);
			}

			context = context.createConfigurationContext(config);
		}

		return new LocaleContextWrapper(context);
	}

	public LocaleContextWrapper(Context base) {
		super(base);
	}

	@SuppressWarnings("deprecation")
    public static Locale getLegacyLocale (Configuration config) {
		return config.locale;
	}

	@TargetApi(Build.VERSION_CODES.N)
	public static Locale getLocale (Configuration config) {
		return config.getLocales().get(0);
	}

	@SuppressWarnings("deprecation")
    public static void setLegacyLocale (Configuration config, Locale locale) {
		config.locale = locale;
	}

	@TargetApi(Build.VERSION_CODES.N)
	public static void setLocale (Configuration config, Locale locale) {
		config.setLocale(locale);
	}
}
