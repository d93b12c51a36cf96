/*
 * Collects the app label, package name, SDK version, secure Android ID, model, caption and
 * touch-exploration settings, and the full codec list, then packs them into an AppInfo. Codecs are
 * enumerated through the per-index static API below Lollipop and through a MediaCodecList instance
 * from Lollipop on. Both paths feed the same comma-joining helper.
 */
package com.longtailvideo.jwplayer.analytics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.provider.Settings;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.CaptioningManager;

import com.longtailvideo.jwplayer.utils.SdkInfo;

public final class DeviceInfo {

    /**
     * Create AppInfo event
     *
     * @param context A context
     */
    public static AppInfo createAppInfo(Context context) {

        // get application name
        final PackageManager pm = context.getPackageManager();
        ApplicationInfo ai;
        try {
            ai = pm.getApplicationInfo(context.getPackageName(), 0);
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            ai = null;
        }
        // If the package lookup fails, the label falls back to "Unknown" instead of failing the
        // whole collection.
        final String applicationName = ai != null ? pm.getApplicationLabel(ai).toString() : "Unknown";

        // Other Data
        String applicationBundle = context.getPackageName();
        String sdkVersion = SdkInfo.getVersion(context);
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String deviceModel = Build.MODEL;
        boolean systemCaptions;
        boolean textToSpeech;
        String codecs = "";

        // CaptioningManager exists only from KitKat, so earlier devices report captions as off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            CaptioningManager captioningManager = (CaptioningManager) context.getSystemService(Context.CAPTIONING_SERVICE);
            systemCaptions = captioningManager.isEnabled();
        } else {
            systemCaptions = false;
        }

        AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // The touch-exploration setting is what AppInfo reports under its text-to-speech key.
        textToSpeech = am.isTouchExplorationEnabled();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

            int numberOfCodecs = MediaCodecList.getCodecCount();
            MediaCodecInfo[] codecInfos = new MediaCodecInfo[numberOfCodecs];
            for (int i = 0; i < numberOfCodecs; i++) {
                codecInfos[i] = MediaCodecList.getCodecInfoAt(i);
            }
            codecs = joinCodecNames(codecInfos);
        } else {
            // ALL_CODECS asks for every codec on the device, not only those meant for regular
            // playback.
            MediaCodecList mediaCodecList = new MediaCodecList(MediaCodecList.ALL_CODECS);
            MediaCodecInfo[] mediaCodecInfos = mediaCodecList.getCodecInfos();
            codecs = joinCodecNames(mediaCodecInfos);
        }

        return new AppInfo(applicationName, applicationBundle, sdkVersion, deviceId, deviceModel,
                systemCaptions, textToSpeech, codecs);
    }

    /**
     * Joins the names with commas and no trailing separator. For example, "a","b","c" gives
     * "a,b,c", a single name gives just that name, and an empty array gives "".
     */
    private static String joinCodecNames(MediaCodecInfo[] codecInfos) {
        String codecs = "";
        for (int i = 0; i < codecInfos.length; i++) {
            MediaCodecInfo mediaCodecInfo = codecInfos[i];
            if (i != codecInfos.length - 1) {
                codecs = codecs + mediaCodecInfo.getName() + ",";
            } else {
                codecs = codecs + mediaCodecInfo.getName();
            }
        }
        return codecs;
    }
}
