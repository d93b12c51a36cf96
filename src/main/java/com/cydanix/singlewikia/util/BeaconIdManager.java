/*
 * Keeps a beacon identifier in two places, the tracker's preferences and a ".beacon" file in an
 * "Applications" directory on external storage, and hands the current one to the event tracker.
 * storeBeaconId stamps a new id with the current time, writes both copies, then updates the
 * tracker. getAndSynchronizeStoredBeaconId reads both copies, picks the one with the later
 * timestamp and copies it over the older store. Without the storage permissions the external steps
 * are skipped, leaving the local preference to act alone.
 */
package com.cydanix.singlewikia.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.support.annotation.Nullable;

import com.midelin.gdpr.TrackingDataPreferences;
import com.google.common.base.Strings;
import com.cydanix.commons.utils.FileUtils;
import com.cydanix.commons.utils.PermissionUtils;
import com.cydanix.tracker.EventTracker;
import com.cydanix.tracker.WikiaTrackerPreferences;
import com.cydanix.tracker.logger.ErrorLogger;

import java.io.File;
import java.io.IOException;

public class BeaconIdManager {

    public static final String MAIN_DIRECTORY = "Applications";

    public static final String FILE_NAME = ".beacon";

    private static final String TAG = "BeaconIdUtils";

    private final Context context;

    private final WikiaTrackerPreferences wikiaTrackerPreferences;

    private final TrackingDataPreferences trackingDataPreferences;

    public BeaconIdManager(Context context, TrackingDataPreferences trackingDataPreferences) {
        this.context = context;
        this.wikiaTrackerPreferences = new WikiaTrackerPreferences(context);
        this.trackingDataPreferences = trackingDataPreferences;
    }

    public void storeBeaconId(String beaconId) {
        // A null or empty id is ignored, so a referral without a beacon leaves both stored copies
        // untouched.
        if (Strings.isNullOrEmpty(beaconId)) {
            return;
        }

        BeaconValue beaconValue = new BeaconValue(beaconId, System.currentTimeMillis());

        storeBeaconIdLocally(beaconValue);
        storeBeaconIdExternally(beaconValue);
        // The tracker is updated by reading both copies back through the synchronising getter, and
        // only while the user has opted in.
        setBeaconIdInTracker();
    }

    private void storeBeaconIdLocally(BeaconValue beaconValue) {
        wikiaTrackerPreferences.setBeaconValue(beaconValue.getBeaconId(), beaconValue.getTimestamp());
    }

    @SuppressLint("MissingPermission")
    private void storeBeaconIdExternally(BeaconValue beaconValue) {
        // Without write permission the file is not touched and nothing is logged; the local
        // preference still holds the value.
        if (!PermissionUtils.isPermissionGranted(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            return;
        }

        final File storageFile = getStorageFile();
        try {
            // The file content is "id:timestamp" from BeaconValue.toString, the same form the
            // parsing constructor reads back.
            FileUtils.saveExternalFile(storageFile, beaconValue.toString());
        } catch (IOException e) {
            ErrorLogger.get().log(TAG, new IOException("Can't store Beacon ID", e));
        }
    }

    private File getStorageFile() {
        File directory = new File(Environment.getExternalStorageDirectory(), MAIN_DIRECTORY);
        if (!directory.exists()) {
            // A failed mkdirs is only logged and the File is still returned, so the following save
            // or load fails with an IOException that is logged there.
            if (!directory.mkdirs()) {
                ErrorLogger.get().log(TAG, new IOException("Can't create Directory for " + FILE_NAME + " file"));
            }
        }

        return new File(directory, FILE_NAME);
    }

    @SuppressLint("MissingPermission")
    public String getAndSynchronizeStoredBeaconId() {
        final BeaconValue localBeaconValue = loadBeaconIdFromLocalStorage();
        // The default value has an empty id and timestamp 0, so when reading is not permitted any
        // local value with a positive timestamp wins.
        BeaconValue externalBeaconValue = new BeaconValue();
        if (PermissionUtils.isPermissionGranted(context, "android.permission.READ_EXTERNAL_STORAGE")) {
            externalBeaconValue = loadBeaconIdFromExternalStorage();
        }

        // Example: local 1000 and external 500 writes the local value to the file and returns it.
        // External 2000 copies the external value into preferences and returns it. Equal
        // timestamps, including both 0, return the local id without writing anything.
        if (localBeaconValue.getTimestamp() > externalBeaconValue.getTimestamp()) {
            storeBeaconIdExternally(localBeaconValue);
            return localBeaconValue.getBeaconId();
        } else if (localBeaconValue.getTimestamp() < externalBeaconValue.getTimestamp()) {
            storeBeaconIdLocally(externalBeaconValue);
            return externalBeaconValue.getBeaconId();
        } else {
            return localBeaconValue.getBeaconId();
        }
    }

    private BeaconValue loadBeaconIdFromLocalStorage() {
        return new BeaconValue(wikiaTrackerPreferences.getBeaconId(), wikiaTrackerPreferences.getBeaconTimestamp());
    }

    @SuppressLint("MissingPermission")
    private BeaconValue loadBeaconIdFromExternalStorage() {
        final File storageFile = getStorageFile();

        try {
            // A file without exactly one "id:timestamp" pair yields a null id and timestamp 0, so
            // it loses to any stored local value.
            return new BeaconValue(FileUtils.loadExternalFile(storageFile));
        } catch (IOException e) {
            ErrorLogger.get().log(TAG, new IOException("Can't load Beacon ID from file", e));
            return new BeaconValue();
        }
    }

    public void setBeaconIdInTracker() {
        boolean isUserOptIn = trackingDataPreferences.isUserOptIn();
        if(isUserOptIn) {
            final String beaconId = getAndSynchronizeStoredBeaconId();
            // A null id is not forwarded while opted in; only the opt-out branch clears the
            // tracker with null.
            if (beaconId != null) {
                EventTracker.get().setBeaconId(beaconId);
            }
        }
        else{
            // Opting out clears the id in the tracker only; both stored copies remain.
            EventTracker.get().setBeaconId(null);
        }
    }

    /**
     * Pairs an id with a millisecond timestamp; the timestamp alone decides which copy is newer.
     */
    private static class BeaconValue {
        private String beaconId;
        private long timestamp;

        public BeaconValue() {
            beaconId = "";
            timestamp = 0;
        }

        public BeaconValue(String beaconId, long timestamp) {
            this.beaconId = beaconId;
            this.timestamp = timestamp;
        }

        /**
         * Example: "abc:1700" splits into id "abc" and timestamp 1700. Any other part count, such
         * as an id containing ':', leaves the id null and the timestamp 0. A non-numeric timestamp
         * part makes Long.valueOf throw NumberFormatException.
         */
        public BeaconValue(@Nullable String beaconValue) {
            if (!Strings.isNullOrEmpty(beaconValue)) {
                final String[] data = beaconValue.split(":");
                if (data.length == 2) {
                    beaconId = data[0];
                    timestamp = Long.valueOf(data[1]);
                }
            }
        }

        public String getBeaconId() {
            return beaconId;
        }

        public long getTimestamp() {
            return timestamp;
        }

        @Override
        public String toString() {
            return beaconId + ":" + timestamp;
        }
    }
}
