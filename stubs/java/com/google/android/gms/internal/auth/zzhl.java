// Stand-in for a Google Play services internal type (play-services-auth), which is not served as
// source and whose real build is not used here. Smallest shape that lets the app's zz* files
// in this package compile unchanged and answer their calls.
// Parser handed to zzcw; only stored there.
package com.google.android.gms.internal.auth;

public interface zzhl {
}
