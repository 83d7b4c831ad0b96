// Stand-in for a Google Play services internal type (play-services-auth), which is not served as
// source and whose real build is not used here. Smallest shape that lets the app's zz* files
// in this package compile unchanged and answer their calls.
// Flag base (zzct, zzcu, zzcv, zzcw): keeps the flag's name; zza turns flag text into a value;
// zzc gives the name the subclasses put in their log lines.
package com.google.android.gms.internal.auth;

public abstract class zzcz {
    final String zzb;

    zzcz(zzcx factory, String name, Object defaultValue, boolean unused, Object unusedToo) {
        this.zzb = name;
    }

    abstract Object zza(Object raw);

    String zzc() {
        return zzb;
    }
}
