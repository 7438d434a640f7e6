package juegos.friv.games;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Static helpers around the default SharedPreferences. The Period parameter is the preference key,
 * and every setter writes synchronously with commit().
 */
public class MixGameSharedPreference {

    /**
     * Returns null when the key is missing, unlike getFirstSharedPreferenceString, which returns
     * "".
     */
    public static String getMixGameSharedPreferenceString(Context context, String Period) {
        String sharedPrefValue = null;
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // getString throws ClassCastException if this key was stored as a long by
        // setPeriodSharedPreferenceString.
        if (sharedpreferences.contains(Period)) {sharedPrefValue = sharedpreferences.getString(Period, null);}
        return sharedPrefValue;
    }

    public static void setMixGameSharedPreferenceString(Context context, String Period, String value) {
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(Period, value);
        editor.commit();
    }

    /**
     * A missing key reads as 0, so a stored 0 cannot be told apart from an absent key.
     */
    public static long getPeriodSharedPreferenceString(Context context, String Period) {
        long sharedPrefValue = 0;
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (sharedpreferences.contains(Period)) {sharedPrefValue = sharedpreferences.getLong(Period, 0);}
        return sharedPrefValue;
    }

    public static void setPeriodSharedPreferenceString(Context context, String Period, long value) {
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putLong(Period, value);
        editor.commit();
    }

    /**
     * Returns "" when the key is absent, but null if the key exists with a null value.
     */
    public static String getFirstSharedPreferenceString(Context context, String Period) {
        String sharedPrefValue = "";
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (sharedpreferences.contains(Period)) {sharedPrefValue = sharedpreferences.getString(Period, null);}
        return sharedPrefValue;
    }

    public static void setFirstSharedPreferenceString(Context context, String Period, String value) {
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(Period, value);
        editor.commit();
    }
}
