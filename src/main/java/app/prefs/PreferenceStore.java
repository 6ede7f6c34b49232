package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import common.StringUtils;

/**
 * A class that represents the shared preferences of an application. Use
 * getString() to retrieve preferences and set/remove/commit to modify
 * preferences.
 * 
 * This utility class also adds a time stamp to the preferences when saved.
 */
public class PreferenceStore {

	public SharedPreferences prefs = null;
	public SharedPreferences.Editor editor = null;
	public boolean skipTimestamp;
	public String fileName;
	public Context context;

	/**
	 * Creates a PreferenceStore
	 * 
	 * @param ctx
	 *            The application Context
	 * @param name
	 *            Not used.
	 * @param fileName
	 *            The name of the file to which to save the preferences
	 * @param createIfNone
	 *            Not used.
	 * @param skipTimestamp
	 *            True if you don't want the preferences timestamp field to be
	 *            set.
	 */
	public PreferenceStore(final Context ctx, final String name, final String fileName, final boolean createIfNone,
			boolean skipTimestamp) {
		this.skipTimestamp = skipTimestamp;
		this.fileName = fileName;
		this.context = ctx;
		// A null context leaves prefs null, so every read returns "" and every write is dropped.
		if (ctx != null) {
			prefs = ctx.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		}
	}

	/**
	 * Returns the value associated with the pref or "" if its not there.
	 * 
	 * @param key
	 *            Name of the preference.
	 * @return The stored value, or "" if it is missing or empty.
	 */
	public String getString(final String key) {
		String value;
		if (prefs != null) {
			value = prefs.getString(key, "");
			// A stored empty string is reported the same as a missing key.
			if (!StringUtils.isEmpty(value)) {
				return value;
			}
		}
		return "";
	}

	/**
	 * Ensures that an editor exists.
	 */
	public final void ensureEditor() {
		if ((editor == null) && (prefs != null)) {
			editor = prefs.edit();
		}
	}

	/**
	 * Stores a preference. Call commit() to actually save the preference.
	 * 
	 * @param key
	 *            Name of the preference.
	 * @param value
	 *            Value of the preference.
	 */
	public void putString(final String key, final String value) {
		// The key "t" is reserved for the timestamp that commit() writes, so callers can neither
		// overwrite nor remove it. Empty keys are ignored.
		if (StringUtils.isEmpty(key) || key.equals("t")) {
			return;
		}
		ensureEditor();
		if (editor != null) {
			editor.putString(key, value);
		}
	}

	/**
	 * Removes a preference. Call commit() to actually save the preference.
	 * 
	 * @param key
	 *            Name of the preference.
	 */
	public void remove(final String key) {
		if (StringUtils.isEmpty(key) || key.equals("t")) {
			return;
		}
		ensureEditor();
		if (editor != null) {
			editor.remove(key);
		}
	}

	/**
	 * Saves the preference. Returns true if successful and false if error.
	 * 
	 * @return false if the commit failed, true otherwise.
	 */
	public boolean commit() {
		final long now = System.currentTimeMillis();
		// With no pending edits nothing is written, no timestamp is added, and the result is true.
		boolean ok = true;

		if (editor != null) {
			if (!skipTimestamp && (prefs != null)) {
				// Stored as a long, so it must be read with getLong, not getString.
				editor.putLong("t", now);
			}
			// The editor is kept after committing, so later put and remove calls reuse it.
			ok = editor.commit();
		}
		// reload the preferences
		if ((prefs != null) && (context != null)) {
			prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		}

		return ok;
	}

}
