package com.cydanix.singlewikia.push;

import android.content.Context;

import com.google.common.base.Objects;
import com.google.common.base.Strings;
import com.cydanix.api.model.push.Installation;
import com.cydanix.singlewikia.config.WikiPreferences;
import com.cydanix.singlewikia.tracking.SingleWikiaAppInfoProvider;
import com.cydanix.tracker.provider.DefaultDeviceInfoProvider;
import com.cydanix.tracker.provider.DeviceInfoProvider;

/**
 * Keeps the device's registration with the push registry up to date: registers it when it has none,
 * sends the new token when Firebase gave another one, and registers it again when the wiki, the app version,
 * the country, the language or the time zone changed.
 */
public final class DeviceInfoUpdater {

    private DeviceInfoUpdater() {
    }

    public static void refreshDeviceInfoIfNecessary(Context context) {
        final String token = new FirebaseTokenProvider().getToken();
        if (Strings.isNullOrEmpty(token)) {
            return;
        }

        final Installation installation = new LocalInstallationStorage(context).getInstallation();
        final TokenUpdater tokenUpdater = new TokenUpdater(context);

        if (Strings.isNullOrEmpty(installation.getToken())) {
            tokenUpdater.updateDeviceInfo();
        } else if (!token.equals(installation.getToken())) {
            tokenUpdater.refreshToken();
        } else if (hasDeviceInfoChanged(context, installation)) {
            tokenUpdater.updateDeviceInfo();
        }
    }

    private static boolean hasDeviceInfoChanged(Context context, Installation installation) {
        final DeviceInfoProvider deviceInfoProvider = new DefaultDeviceInfoProvider(context);
        final String siteId = String.valueOf(new WikiPreferences(context).getWikiData().getId());
        final String appVersion = new SingleWikiaAppInfoProvider(context).getAppVersion();

        return !Objects.equal(siteId, installation.getSiteId())
                || !Objects.equal(appVersion, installation.getAppVersion())
                || !Objects.equal(deviceInfoProvider.getCountry(), installation.getCountryCode())
                || !Objects.equal(deviceInfoProvider.getDeviceLanguage(), installation.getLanguageCode())
                || !Objects.equal(deviceInfoProvider.getTimeZone(), installation.getTimeZone());
    }
}
