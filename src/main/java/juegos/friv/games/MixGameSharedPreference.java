/*
 * Reads and writes single values in the app's default SharedPreferences, with one getter and
 * setter pair per value: two string pairs and one long pair. Each getter checks contains first, so
 * a missing key yields that getter's own default: null, 0 or an empty string.
 */
package juegos.friv.games;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Static helpers around the default SharedPreferences, each taking the preference key; every
 * setter writes synchronously with commit().
 */
public class MixGameSharedPreference {

    /**
     * Returns null when the key is absent, unlike getFirstSharedPreferenceString, which returns an
     * empty string.
     */
    public static String getMixGameSharedPreferenceString(Context context, String key) {
        String sharedPrefValue = null;
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // getString throws ClassCastException if this key was stored as a long by
        // setPeriodSharedPreferenceLong.
        if (sharedpreferences.contains(key)) {sharedPrefValue = sharedpreferences.getString(key, null);}
        return sharedPrefValue;
    }

    public static void setMixGameSharedPreferenceString(Context context, String key, String value) {
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Returns 0 for a missing key, so a stored 0 and no value look the same to callers.
     */
    public static long getPeriodSharedPreferenceLong(Context context, String key) {
        long sharedPrefValue = 0;
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (sharedpreferences.contains(key)) {sharedPrefValue = sharedpreferences.getLong(key, 0);}
        return sharedPrefValue;
    }

    public static void setPeriodSharedPreferenceLong(Context context, String key, long value) {
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * Same storage as the other string getter; only the absent-key result differs, here an empty
     * string.
     */
    public static String getFirstSharedPreferenceString(Context context, String key) {
        String sharedPrefValue = "";
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (sharedpreferences.contains(key)) {sharedPrefValue = sharedpreferences.getString(key, null);}
        return sharedPrefValue;
    }

    /**
     * All setters write to the same file, so reusing one key name with a string setter and the
     * long setter overwrites the earlier value.
     */
    public static void setFirstSharedPreferenceString(Context context, String key, String value) {
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }
}
