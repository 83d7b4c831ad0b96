package com.braretec.iptv4all.utils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * ISO 3166 country and ISO 639 language codes, as java.util.Locale knows them. Callers pass
 * "UK" as well as "uk", so the check ignores case.
 */
public class CountryCodeUtil {

    /**
     * The sets are built once, when the class loads; each check is then a hash lookup.
     */
    private static final Set<String> ISO_COUNTRIES =
            new HashSet<>(Arrays.asList(Locale.getISOCountries()));
    private static final Set<String> ISO_LANGUAGES =
            new HashSet<>(Arrays.asList(Locale.getISOLanguages()));

    public static boolean isValidISOCountry(String code) {
        return code != null && ISO_COUNTRIES.contains(code.toUpperCase(Locale.ROOT));
    }

    public static boolean isValidISOLanguage(String code) {
        return code != null && ISO_LANGUAGES.contains(code.toLowerCase(Locale.ROOT));
    }
}
