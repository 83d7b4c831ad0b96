// Stand-in for a Google Play services internal type (play-services-auth), which is not served as
// source and whose real build is not used here. Smallest shape that lets the app's zz* files
// in this package compile unchanged and answer their calls.
// Flags context (base of zzcd): a Context and a supplier of optional overrides.
package com.google.android.gms.internal.auth;

import android.content.Context;

public abstract class zzcy {
    public abstract Context zza();

    public abstract zzdg<zzde<zzco>> zzb();
}
