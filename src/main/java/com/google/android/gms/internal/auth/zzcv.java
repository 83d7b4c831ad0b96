/*
 * Converts a flag's raw text into a Double with Double.parseDouble.
 */
package com.google.android.gms.internal.auth;

import android.util.Log;

public final class zzcv extends zzcz {
    public zzcv(zzcx flagFactory, String name, Double defaultValue, boolean ignored) {
        super(flagFactory, name, defaultValue, true, null);
    }

    @Override
    public final Object zza(Object obj) {
        try {
            return Double.parseDouble((String) obj);
        } catch (NumberFormatException e) {
            // Text that is not a number, such as "abc", is logged under the flag's full name from
            // zzc, and the method then falls through to return null.
            String fullFlagName = super.zzc();
            String text = (String) obj;
            Log.e("PhenotypeFlag", new StringBuilder(String.valueOf(fullFlagName).length() + 27 + text.length()).append("Invalid double value for ").append(fullFlagName).append(": ").append(text).toString());
        }
        return null;
    }
}
