// Stand-in for a Google Play services internal type (play-services-auth), which is not served as
// source and whose real build is not used here. Smallest shape that lets the app's zz* files
// in this package compile unchanged and answer their calls.
// Message that zzcw reads from a flag's decoded bytes. The real message's fields are not known
// here, so it keeps the bytes it was read from.
package com.google.android.gms.internal.auth;

import java.io.IOException;

public class zzhi {
    public final byte[] zza;

    zzhi(byte[] bytes) {
        this.zza = bytes;
    }

    public static zzhi zzl(byte[] bytes) throws IOException {
        if (bytes == null) {
            throw new IOException("no bytes");
        }
        return new zzhi(bytes);
    }
}
