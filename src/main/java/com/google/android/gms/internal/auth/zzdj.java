/*
 * Supplies a fixed value, given at construction and returned on every call, with equality, hashing
 * and text all based on that value.
 */
package com.google.android.gms.internal.auth;

import java.io.Serializable;
import java.util.Arrays;

public final class zzdj<T> implements Serializable, zzdg {
    public final T zza;

    @Override
    public final T zza() {
        return this.zza;
    }

    @Override
    public final boolean equals(Object object) {
        // Only another zzdj can be equal.
        if (object instanceof zzdj) {
            Object value = this.zza;
            Object otherValue = ((zzdj) object).zza;
            // Identity check first; a null zza equals only another null.
            if (value == otherValue || (value != null && value.equals(otherValue))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Arrays.hashCode over one element gives 31 plus the value's hash, so a value hashing to 5
        // yields 36 and null yields 31.
        Object[] values = new Object[]{this.zza};
        return Arrays.hashCode(values);
    }

    @Override
    public final String toString() {
        String valueText = String.valueOf(this.zza);
        return new StringBuilder(valueText.length() + 22).append("Suppliers.ofInstance(").append(valueText).append(")").toString();
    }

    public zzdj(T value) {
        this.zza = value;
    }
}
