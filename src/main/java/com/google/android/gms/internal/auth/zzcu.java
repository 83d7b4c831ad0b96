package com.google.android.gms.internal.auth;

import android.util.Log;

public final class zzcu extends zzcz {
    public zzcu(zzcx flagFactory, String str, Boolean bool, boolean ignored) {
        super(flagFactory, str, bool, true, null);
    }

    /**
     * Accepts only text matching one of the two zzcb patterns; anything else is logged and gives
     * null.
     */
    @Override
    public final Object zza(Object obj) {
        // The true pattern is tested first, so text matching both counts as true.
        if (zzcb.zzc.matcher((CharSequence) obj).matches()) {
            return Boolean.valueOf(true);
        }
        if (zzcb.zzd.matcher((CharSequence) obj).matches()) {
            return Boolean.valueOf(false);
        }
        String fullFlagName = super.zzc();
        String str = (String) obj;
        Log.e("PhenotypeFlag", new StringBuilder(String.valueOf(fullFlagName).length() + 28 + str.length()).append("Invalid boolean value for ").append(fullFlagName).append(": ").append(str).toString());
        return null;
    }
}
