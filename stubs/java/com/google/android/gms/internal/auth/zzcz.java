// Stand-in for a Google Play services internal type (play-services-auth), which is not served as
// source and whose real build is not used here. Smallest shape that lets the first-commit zz* files
// in this package compile unchanged and answer their calls.
// Flag base (zzct, zzcu, zzcv, zzcw): keeps the flag's name and default; zza turns flag text into
// a value; zzc gives the name the subclasses put in their log lines.
package com.google.android.gms.internal.auth;

public abstract class zzcz {
    final zzcx zza;
    final String zzb;
    final Object zzd;

    zzcz(zzcx factory, String name, Object defaultValue, boolean unused, Object unusedToo) {
        this.zza = factory;
        this.zzb = name;
        this.zzd = defaultValue;
    }

    abstract Object zza(Object raw);

    String zzc() {
        return zzb;
    }
}
