// Stand-in for the Appodeal ads SDK (com.appodeal.ads), an ad service that is not used here.
// SDK-internal type that the app's ApiRequestBuilder uses, in the form it uses it.
// Device properties read from the platform.
package com.appodeal.ads;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Process;
import android.os.StatFs;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;

import java.io.File;

public class DeviceInfo {
    public static Pair<Integer, Integer> getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Pair<>(metrics.widthPixels, metrics.heightPixels);
    }

    public static float getPixelRatio(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static String getMccMnc(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telephony != null ? telephony.getNetworkOperator() : null;
        return TextUtils.isEmpty(operator) ? null : operator;
    }

    public static boolean isRooted() {
        for (String path : new String[]{"/system/bin/su", "/system/xbin/su", "/sbin/su"}) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /** Battery charge in percent, 0 when unknown. */
    public static float getBatteryLevel(Context context) {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return 0;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        return level < 0 || scale <= 0 ? 0 : level * 100f / scale;
    }

    private static StatFs dataStat() {
        return new StatFs(Environment.getDataDirectory().getPath());
    }

    public static long getStorageUsed() {
        return getStorageSize() - getStorageFree();
    }

    public static long getStorageFree() {
        return dataStat().getAvailableBytes();
    }

    public static long getStorageSize() {
        return dataStat().getTotalBytes();
    }

    /** Memory this process's heap uses. */
    public static long getRamUsed() {
        Runtime runtime = Runtime.getRuntime();
        return runtime.totalMemory() - runtime.freeMemory();
    }

    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }

    public static long getRamFree(Context context) {
        return memoryInfo(context).availMem;
    }

    public static long getRamSize(Context context) {
        return memoryInfo(context).totalMem;
    }

    /** Share of the process's lifetime spent on the CPU. */
    public static float getCpuUsage() {
        long alive = SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime();
        return alive <= 0 ? 0 : (float) Process.getElapsedCpuTime() / alive;
    }
}
