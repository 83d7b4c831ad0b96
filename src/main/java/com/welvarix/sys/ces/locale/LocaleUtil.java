/*
 * Builds a language_country tag such as "en_US" from the current configuration locale, returning
 * "" instead of null if reading it fails.
 */
package com.welvarix.sys.ces.locale;

import android.content.Context;

import java.util.Locale;

public class LocaleUtil
{
    public static double defaultValue = -1.0;

    public LocaleUtil()
    {
    }

    public static String getLocaleName(Context context)
    {
        String result = null;
        try
        {
            Locale locale = context.getResources().getConfiguration().locale;
            result = locale.getLanguage() + "_"
                    + locale.getCountry();

        }
        catch (Throwable e)
        {
        }
        // An empty country still leaves a trailing underscore, as in "en_", which trim does not
        // remove.
        if (result == null)
        {
            result = "";
        }
        return result.trim();
    }
}
