/*
 * Represents a present optional value: zzb always answers true and zza returns the held value.
 */
package com.google.android.gms.internal.auth;

public final class zzdf<T> extends zzde<T> {
    public final T zza;

    @Override
    public final boolean zzb() {
        return true;
    }

    @Override
    public final T zza() {
        return this.zza;
    }

    @Override
    public final boolean equals(Object object) {
        // Two instances are equal when their held values are equal; any other type, including an
        // absent optional, is unequal.
        if (object instanceof zzdf) {
            return this.zza.equals(((zzdf) object).zza);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.zza.hashCode() + 1502476572;
    }

    @Override
    public final String toString() {
        String valueText = String.valueOf(this.zza);
        return new StringBuilder(valueText.length() + 13).append("Optional.of(").append(valueText).append(")").toString();
    }

    public zzdf(T value) {
        this.zza = value;
    }
}
