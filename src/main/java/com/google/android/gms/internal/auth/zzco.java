/*
 * Looks up string values in a two-level map: the outer key is the URI's text and the inner key is
 * the name.
 */
package com.google.android.gms.internal.auth;

import android.net.Uri;

import java.util.Map;

public final class zzco {
    public final Map<String, Map<String, String>> zza;

    /**
     * Returns null for a null uri or an unknown URI; a null name is looked up as the text "null"
     * through String.valueOf.
     */
    public final String zza(Uri uri, String namespace, String prefix, String name) {
        if (uri == null) {
            return null;
        }
        String uriText = uri.toString();
        Map<String, String> map = this.zza.get(uriText);
        if (map == null) {
            return null;
        }
        String value = map.get(String.valueOf(name));
        return value;
    }

    public zzco(Map<String, Map<String, String>> map) {
        this.zza = map;
    }
}
