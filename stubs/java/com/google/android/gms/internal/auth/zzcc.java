// Stand-in for a Google Play services internal type (play-services-auth), which is not served as
// source and whose real build is not used here. Smallest shape that lets the app's zz* files
// in this package compile unchanged and answer their calls.
// Answers whether the user's storage is still locked (direct boot), when zzda must read no
// preferences. The host has no direct-boot phase, so storage is always unlocked.
package com.google.android.gms.internal.auth;

public class zzcc {
    public static boolean zza() {
        return false;
    }
}
