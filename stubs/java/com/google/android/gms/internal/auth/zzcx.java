// Stand-in for a Google Play services internal type (play-services-auth), which is not served as
// source and whose real build is not used here. Smallest shape that lets the app's zz* files
// in this package compile unchanged and answer their calls.
// Flag factory: only passed to the flag constructors; nothing is read from it here.
package com.google.android.gms.internal.auth;

public final class zzcx {
}
