/*
 * Turns a flag's raw Base64 text into a value by decoding it and passing the bytes to zzhi.zzl; a
 * decode or read failure is logged and gives null.
 */
package com.google.android.gms.internal.auth;

import android.util.Base64;
import android.util.Log;

import java.io.IOException;

public final class zzcw extends zzcz {
    public final zzhl zza;

    @Override
    public final Object zza(Object obj) {
        try {
            // Decoding uses flags 3. Malformed Base64 raises IllegalArgumentException and a
            // failing zzl raises IOException; both are caught below.
            return zzhi.zzl(Base64.decode((String) obj, 3));
        } catch (IOException | IllegalArgumentException e) {
            String fullFlagName = super.zzc();
            String text = (String) obj;
            Log.e("PhenotypeFlag", new StringBuilder(String.valueOf(fullFlagName).length() + 27 + text.length()).append("Invalid byte[] value for ").append(fullFlagName).append(": ").append(text).toString());
            return null;
        }
    }

    public zzcw(zzcx flagFactory, String name, Object defaultValue, boolean ignored, zzhl parser, byte[] defaultBytes) {
        // The flag name is fixed; the given name is not used.
        super(flagFactory, "getTokenRefactor__blocked_packages", defaultValue, true, null);
        this.zza = parser;
    }
}
