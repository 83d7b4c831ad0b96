// Stand-in for a Google Play services internal type (play-services-auth), which is not served as
// source and whose real build is not used here. Smallest shape that lets the app's zz* files
// in this package compile unchanged and answer their calls.
// Optional value: zza gives the value, zzb tells whether one is present (zzdf is the present case).
package com.google.android.gms.internal.auth;

import java.io.Serializable;

public abstract class zzde<T> implements Serializable {
    zzde() {
    }

    public abstract T zza();

    public abstract boolean zzb();
}
