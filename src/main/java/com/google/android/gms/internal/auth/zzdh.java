/*
 * Wraps a supplier so its value is computed once, on the first request, and then returned from a
 * cache; the delegate stays referenced afterwards.
 */
package com.google.android.gms.internal.auth;

import java.io.Serializable;

public final class zzdh<T> implements Serializable, zzdg {
    public final zzdg<T> zza;
    public transient volatile boolean zzb;
    public transient T zzc;

    public zzdh(zzdg<T> delegate) {
        if (delegate == null) {
            throw new NullPointerException();
        }
        this.zza = delegate;
    }

    @Override
    public final String toString() {
        Object description;
        // Before the first call the text shows the delegate; after it, the text shows the cached
        // value.
        if (this.zzb) {
            String valueText = String.valueOf(this.zzc);
            description = new StringBuilder(valueText.length() + 25).append("<supplier that returned ").append(valueText).append(">").toString();
        } else {
            description = this.zza;
        }
        String descriptionText = String.valueOf(description);
        return new StringBuilder(descriptionText.length() + 19).append("Suppliers.memoize(").append(descriptionText).append(")").toString();
    }

    @Override
    public final T zza() {
        // Double-checked locking: the volatile flag is set only after zzc is written, so a thread
        // that sees true also sees the value. If the delegate throws, the flag stays false and the
        // next call tries again.
        if (!zzb) {
            synchronized (this) {
                if (!zzb) {
                    zzc = zza.zza();
                    zzb = true;
                }
            }
        }
        return zzc;
    }
}
