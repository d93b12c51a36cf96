/*
 * Reads the "referrer" string extra from a received broadcast, pulls a beacon id out of its
 * ampersand-separated key=value pairs, and hands it to the BeaconIdManager taken from the
 * application's component. Callers can also run the parsing step on its own, since it is static.
 */
package com.cydanix.singlewikia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.common.base.Strings;
import com.cydanix.singlewikia.app.SingleWikiaApplication;
import com.cydanix.singlewikia.util.BeaconIdManager;

public class BeaconIdReceiver extends BroadcastReceiver {

    public static final String BEACON_ID = "beacon_id";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        BeaconIdManager beaconIdManager =
                SingleWikiaApplication.get(context).appComponent().beaconIdManager();
        String parsedInfo = intent.getStringExtra("referrer");
        // A null or empty referrer returns before anything is stored.
        if (Strings.isNullOrEmpty(parsedInfo)) {
            return;
        }

        // The beacon id is null when no pair matched, and that null is passed on as is.
        beaconIdManager.storeBeaconId(parseReferrerContent(parsedInfo).getBeaconId());
    }

    /**
     * Example: "utm_source=x&beacon_id=abc" gives "abc". Any segment whose text begins with
     * "beacon_id" is considered, and a later match overwrites an earlier one. A segment that
     * splits on "=" into anything other than exactly two parts, such as "beacon_id" or
     * "beacon_id=a=b", is skipped.
     */
    public static ParsedReferrerContent parseReferrerContent(final String referrerContent) {
        String[] keyValues = referrerContent.split("&");
        String beaconId = null;

        for (String keyValue : keyValues) {

            if (keyValue.startsWith(BEACON_ID)) {
                String[] values = keyValue.split("=");
                if (values.length == 2) {
                    beaconId = values[1];
                }
            }
        }

        return new ParsedReferrerContent(beaconId);
    }

    private static class ParsedReferrerContent {

        private final String beaconId;

        private ParsedReferrerContent(String beaconId) {
            this.beaconId = beaconId;
        }

        String getBeaconId() {
            return beaconId;
        }
    }
}
