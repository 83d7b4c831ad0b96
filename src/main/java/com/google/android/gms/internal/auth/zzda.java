/*
 * Keeps one shared-preferences reader per file name in a static map, so repeated requests for the
 * same name return the same instance. Reads return the stored value for a key, and zzc detaches
 * any change listeners and empties the map.
 */
package com.google.android.gms.internal.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.StrictMode;

import androidx.collection.ArrayMap;

import java.util.Map;

public final class zzda implements zzck {
    public static final Map<String, zzda> zza = new ArrayMap<>();
    public SharedPreferences zzb;
    public SharedPreferences.OnSharedPreferenceChangeListener zzc;

    @Override
    public final Object zzb(String key) {
        // getAll() returns every stored entry; a key that is absent gives null.
        return zzb.getAll().get(key);
    }

    public static zzda zza(Context context, String name) {
        // When zzcc.zza() reports true, the lookup fails with NullPointerException before the
        // cache is touched.
        if (zzcc.zza()) {
            throw new NullPointerException();
        }
        synchronized (zzda.class) {
            zzda instance = zza.get(name);
            if (instance != null) {
                return instance;
            }
            // Opening preferences may read from disk, so disk reads are allowed for this thread,
            // and the earlier policy is restored in finally even if opening fails.
            StrictMode.ThreadPolicy allowThreadDiskReads = StrictMode.allowThreadDiskReads();
            try {
                instance = new zzda();
                instance.zzb = context.getSharedPreferences(name, Context.MODE_PRIVATE);
                zza.put(name, instance);
                return instance;
            } finally {
                StrictMode.setThreadPolicy(allowThreadDiskReads);
            }
        }
    }

    /**
     * As a static synchronized method, this holds the same class lock as the lookup in zza, so no
     * instance can be added while the map is cleared.
     */
    public static synchronized void zzc() {
        for (zzda instance : zza.values()) {
            SharedPreferences sharedPreferences = instance.zzb;
            if (instance.zzc != null) {
                sharedPreferences.unregisterOnSharedPreferenceChangeListener(instance.zzc);
            }
        }
        zza.clear();
    }
}
