// Stand-in for a Google Play services internal type (play-services-auth), which is not served as
// source and whose real build is not used here. Smallest shape that lets the app's zz* files
// in this package compile unchanged and answer their calls.
// Patterns that zzcu matches flag text against: zzc for true, zzd for false.
package com.google.android.gms.internal.auth;

import java.util.regex.Pattern;

public class zzcb {
    public static final Pattern zzc = Pattern.compile("^(1|true|t|on|yes|y)$", Pattern.CASE_INSENSITIVE);
    public static final Pattern zzd = Pattern.compile("^(0|false|f|off|no|n)$", Pattern.CASE_INSENSITIVE);
}
