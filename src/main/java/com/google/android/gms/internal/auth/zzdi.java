/*
 * Computes a supplier's value once, on the first request, and caches it like zzdh, but drops the
 * delegate afterwards so it can be collected.
 */
package com.google.android.gms.internal.auth;

public final class zzdi<T> implements zzdg<T> {
    public volatile zzdg<T> zza;
    public volatile boolean zzb;
    /**
     * This field is not volatile; it is read safely because it is written before the volatile zzb
     * is set.
     */
    public T zzc;

    public zzdi(zzdg<T> delegate) {
        if (delegate == null) {
            throw new NullPointerException();
        }
        this.zza = delegate;
    }

    @Override
    public final String toString() {
        Object obj = this.zza;
        // A null delegate means the value has already been computed, so the text shows the cached
        // value instead.
        if (obj == null) {
            String valueText = String.valueOf(this.zzc);
            obj = new StringBuilder(valueText.length() + 25).append("<supplier that returned ").append(valueText).append(">").toString();
        }
        String descriptionText = String.valueOf(obj);
        return new StringBuilder(descriptionText.length() + 19).append("Suppliers.memoize(").append(descriptionText).append(")").toString();
    }

    @Override
    public final T zza() {
        // A throwing delegate leaves zzb false and the delegate in place, so a later call retries.
        if (!zzb) {
            synchronized (this) {
                if (!zzb) {
                    zzdg<T> delegate = this.zza;
                    zzc = delegate.zza();
                    zzb = true;
                    // The delegate is released once the value has been computed.
                    this.zza = null;
                }
            }
        }
        return zzc;
    }
}
