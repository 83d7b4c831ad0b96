package com.google.android.gms.internal.auth;

import android.util.Log;

public final class zzcv extends zzcz {
    public zzcv(zzcx flagFactory, String str, Double d, boolean ignored) {
        super(flagFactory, str, d, true, null);
    }

    /**
     * Returns null instead of throwing on text Double.parseDouble rejects; the caller decides the
     * fallback.
     */
    @Override
    public final Object zza(Object obj) {
        try {
            return Double.parseDouble((String) obj);
        } catch (NumberFormatException e) {
            String fullFlagName = super.zzc();
            String str = (String) obj;
            Log.e("PhenotypeFlag", new StringBuilder(String.valueOf(fullFlagName).length() + 27 + str.length()).append("Invalid double value for ").append(fullFlagName).append(": ").append(str).toString());
        }
        return null;
    }
}
