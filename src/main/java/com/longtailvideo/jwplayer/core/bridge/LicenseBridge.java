/*
 * Accepts calls from JavaScript in a WebView and passes them to one listener: player readiness,
 * the web player version, and license key details. License details become a LicenseType and a
 * LicenseKey, the expiry is saved per type, and then the key is handed to the listener. The
 * listener field must be assigned before JavaScript calls in, because every method calls it
 * directly.
 */
package com.longtailvideo.jwplayer.core.bridge;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.longtailvideo.jwplayer.license.LicenseInfo;
import com.longtailvideo.jwplayer.license.LicenseKey;
import com.longtailvideo.jwplayer.license.data.LicenseStore;
import com.longtailvideo.jwplayer.license.data.LicenseType;

import java.util.Locale;

public final class LicenseBridge {

    private Context context;
    public LicenseBridge.LicenseListener listener;

    public LicenseBridge(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public final void onReady() {
        listener.onPlayerReady();
    }

    @JavascriptInterface
    public final void storeKeyInformation(String schedule, String licenseKey, long expiry) {
        // "ADS" in any letter case becomes LEGACY_ADS. Any other schedule is upper-cased and must
        // exactly match a LicenseType constant name, otherwise valueOf throws
        // IllegalArgumentException; for example "ads" gives "LEGACY_ADS".
        LicenseType type = LicenseType.valueOf((schedule.toUpperCase(Locale.US).equals("ADS") ? "LEGACY_ADS" : schedule).toUpperCase(Locale.US));
        LicenseKey result = new LicenseKey(type, licenseKey, expiry);
        LicenseStore.storeExpiry(context, type, expiry);
        listener.receiveLicense(result);
    }

    @JavascriptInterface
    public final void storeWebplayerVersion(String version) {
        listener.receiveWebplayerVersion(version);
    }

    public interface LicenseListener {
        void receiveLicense(LicenseInfo licenseInfo);
        void receiveWebplayerVersion(String webplayerVersion);
        void onPlayerReady();
    }


}
