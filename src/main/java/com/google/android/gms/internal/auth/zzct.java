package com.google.android.gms.internal.auth;

import android.util.Log;

public final class zzct extends zzcz {
    public zzct(zzcx flagFactory, String name, Long defaultValue, boolean ignored) {
        super(flagFactory, name, defaultValue, true, null);
    }

    /**
     * Returns null instead of throwing when the text is not a valid long, so the caller can fall
     * back.
     */
    @Override
    public final Object zza(Object obj) {
        try {
            return Long.parseLong((String) obj);
        } catch (NumberFormatException e) {
            String fullFlagName = super.zzc();
            String text = (String) obj;
            // A null obj would throw here on text.length(), because the parse failure path assumes
            // a string.
            Log.e("PhenotypeFlag", new StringBuilder(String.valueOf(fullFlagName).length() + 25 + text.length()).append("Invalid long value for ").append(fullFlagName).append(": ").append(text).toString());
        }
        return null;
    }
}
