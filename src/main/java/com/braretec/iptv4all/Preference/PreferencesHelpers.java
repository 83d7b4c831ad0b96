/*
 * Reads and writes the app's default SharedPreferences, always keying an entry by the text of a
 * string resource id rather than by the id itself. Getters return the caller's default when the
 * key is absent, and setters commit with apply(). changeStringSet builds on getStringSet to add
 * strings to, or remove strings from, a stored string set.
 */
package com.braretec.iptv4all.Preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class PreferencesHelpers
{
    /**
     * Read-copy-modify-write: with {a, b} stored, adding [b, c] stores {a, b, c}, and removing [a]
     * stores {b}. Duplicate strings collapse because the result is a set.
     */
    public static void changeStringSet(Context context, int resId, boolean isAdded, Collection<String> changedSet)
    {
        // Copy: the set returned by SharedPreferences must not be modified
        Set<String> stringSet = new HashSet<String>(getStringSet(context, resId));

        if (isAdded)
        {
            stringSet.addAll(changedSet);
        }
        else
        {
            // Strings that are not in the set are skipped without error.
            stringSet.removeAll(changedSet);
        }
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putStringSet(context.getResources().getString(resId), stringSet);
        // apply() updates memory at once and writes to disk asynchronously, so a read right after
        // sees the new set.
        editor.apply();
    }

    public static boolean getBooleanSetting(Context context, int resId, boolean defaultValue)
    {
        return PreferenceManager.getDefaultSharedPreferences(context)
                                .getBoolean(context.getResources().getString(resId), defaultValue);
    }

    public static int getIntSetting(Context context, int resId, int defaultValue)
    {
        // context.getString(resId) gives the same key text as getResources().getString(resId) used
        // by the other methods.
        return PreferenceManager.getDefaultSharedPreferences(context)
                                .getInt(context.getString(resId), defaultValue);
    }

    public static long getLongSetting(Context context, int resId, long defaultValue)
    {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getLong(context.getResources().getString(resId), defaultValue);
    }

    public static Set<String> getStringSet(Context context, int resId)
    {
        // A missing key yields a fresh empty HashSet, which changeStringSet then copies and fills.
        return PreferenceManager.getDefaultSharedPreferences(context)
                                .getStringSet(context.getResources().getString(resId), new HashSet<String>());
    }

    public static String getStringSetting(Context context, int resId)
    {
        return getStringSetting(context, resId, "");
    }

    public static void setBooleanSetting(Context context, int resId, boolean value)
    {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(context.getResources().getString(resId), value);
        editor.apply();
    }

    public static void setIntSetting(Context context, int resId, int value)
    {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(context.getResources().getString(resId), value);
        editor.apply();
    }

    public static void setLongSetting(Context context, int resId, long value)
    {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putLong(context.getResources().getString(resId), value);
        editor.apply();
    }

    public static void setStringSetting(Context context, int resId, String value)
    {
        if (value == null)
        {
            // Returning early keeps any stored value instead of removing the key.
            return;
        }
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(context.getResources().getString(resId), value);
        editor.apply();
    }

    public static String getStringSetting(Context context, int resId, String defaultValue)
    {
        // The default is used only when the key is absent; a key stored with another type makes
        // SharedPreferences throw ClassCastException.
        return PreferenceManager.getDefaultSharedPreferences(context)
                                .getString(context.getResources().getString(resId), defaultValue);
    }
}
