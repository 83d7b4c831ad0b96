/*
 * Holds a Context and an optional supplier of overrides as an immutable value that is compared,
 * hashed and printed by both fields. The constructor rejects a null Context, so only the second
 * field may be null, and equals, hashCode and toString each handle that case.
 */
package com.google.android.gms.internal.auth;

import android.content.Context;

public final class zzcd extends zzcy {
    public final Context zza;
    public final zzdg<zzde<zzco>> zzb;

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        // Any zzcy can match, not only zzcd, because the other side is read through its zza and
        // zzb accessors.
        if (object instanceof zzcy) {
            zzcy other = (zzcy) object;
            if (zza.equals(other.zza()) &&
                    ((zzb == null) ?
                            (other.zzb() == null) :
                            zzb.equals(other.zzb()))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Mixes the Context hash with the overrides hash, using 0 when there are no overrides, so
        // objects equal by equals get equal hashes.
        return (((zza.hashCode() ^ 1000003) * 1000003) ^
                (this.zzb == null ? 0 : zzb.hashCode()));
    }

    @Override
    public final String toString() {
        String contextText = String.valueOf(zza);
        String overridesText = String.valueOf(this.zzb);
        return new StringBuilder(contextText.length() + 46 + overridesText.length()).append("FlagsContext{context=").append(contextText).append(", hermeticFileOverrides=").append(overridesText).append("}").toString();
    }

    @Override
    public final Context zza() {
        return this.zza;
    }

    @Override
    public final zzdg<zzde<zzco>> zzb() {
        return this.zzb;
    }

    public zzcd(Context context, zzdg<zzde<zzco>> overrides) {
        if (context == null) {
            throw new NullPointerException("Null context");
        }
        this.zza = context;
        this.zzb = overrides;
    }
}
