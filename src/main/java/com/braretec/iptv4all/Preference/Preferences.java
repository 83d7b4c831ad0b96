/*
 * Shortcut accessors over PreferencesHelpers that supply the application context from
 * MyApplication.getInstance(), so callers pass only a string resource id, whose text is the
 * preference key, and a default or a value. Every method depends on that singleton being set
 * before it is called.
 */
package com.braretec.iptv4all.Preference;

import com.braretec.iptv4all.MyApplication;

public class Preferences
{
    public static boolean getBooleanSetting(int resId, boolean defaultValue)
    {
        return PreferencesHelpers.getBooleanSetting(MyApplication.getInstance().getApplicationContext(), resId, defaultValue);
    }

    public static int getIntSetting(int resId, int defaultValue)
    {
        return PreferencesHelpers.getIntSetting(MyApplication.getInstance().getApplicationContext(), resId, defaultValue);
    }

    public static long getLongSetting(int resId, long defaultValue)
    {
        return PreferencesHelpers.getLongSetting(MyApplication.getInstance().getApplicationContext(), resId, defaultValue);
    }

    public static String getStringSetting(int resId)
    {
        // An absent key reads as the empty string.
        return getStringSetting(resId, "");
    }

    public static void setBooleanSetting(int resId, boolean value)
    {
        // Writes go through the helpers' apply(), so the value is visible at once in memory while
        // the disk write happens later.
        PreferencesHelpers.setBooleanSetting(MyApplication.getInstance().getApplicationContext(), resId, value);
    }

    public static void setIntSetting(int resId, int value)
    {
        PreferencesHelpers.setIntSetting(MyApplication.getInstance().getApplicationContext(), resId, value);
    }

    public static void setLongSetting(int resId, long value)
    {
        PreferencesHelpers.setLongSetting(MyApplication.getInstance().getApplicationContext(), resId, value);
    }

    public static void setStringSetting(int resId, String value)
    {
        // A null value is ignored by the helper, and the stored value stays.
        PreferencesHelpers.setStringSetting(MyApplication.getInstance().getApplicationContext(), resId, value);
    }

    public static String getStringSetting(int resId, String defaultValue)
    {
        return PreferencesHelpers.getStringSetting(MyApplication.getInstance().getApplicationContext(), resId, defaultValue);
    }
}
