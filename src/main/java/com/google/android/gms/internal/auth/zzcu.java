/*
 * Converts a flag's raw text into a Boolean using two patterns from zzcb, and logs and returns
 * null when the text fits neither.
 */
package com.google.android.gms.internal.auth;

import android.util.Log;

public final class zzcu extends zzcz {
    public zzcu(zzcx flagFactory, String name, Boolean defaultValue, boolean ignored) {
        super(flagFactory, name, defaultValue, true, null);
    }

    @Override
    public final Object zza(Object obj) {
        // The true pattern is tried first, so text that matches both patterns yields true.
        if (zzcb.zzc.matcher((CharSequence) obj).matches()) {
            return Boolean.valueOf(true);
        }
        if (zzcb.zzd.matcher((CharSequence) obj).matches()) {
            return Boolean.valueOf(false);
        }
        String fullFlagName = super.zzc();
        String text = (String) obj;
        Log.e("PhenotypeFlag", new StringBuilder(String.valueOf(fullFlagName).length() + 28 + text.length()).append("Invalid boolean value for ").append(fullFlagName).append(": ").append(text).toString());
        return null;
    }
}
