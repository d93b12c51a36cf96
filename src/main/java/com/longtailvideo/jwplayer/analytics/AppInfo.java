/*
 * Holds app and device facts gathered once, usually by DeviceInfo, and turns them into a flat JSON
 * object keyed by the short lowercase names in SpecialKeys. Booleans are written as 1 or 0, and
 * the platform entry is a constant 1 rather than a field.
 */
package com.longtailvideo.jwplayer.analytics;

import org.json.JSONException;
import org.json.JSONObject;

import com.longtailvideo.jwplayer.utils.JsonSource;

/**
 * AppInfo event.
 */
public final class AppInfo implements JsonSource {
    private String appName;
    private String bundleId;
    private String sdkVersion;
    private String deviceId;
    private String deviceModel;
    /**
     * DeviceInfo sets this to false on platforms without the captioning service.
     */
    private boolean systemCaptions;
    private boolean textToSpeech;
    /**
     * Comma-joined codec names, or empty when the device lists no codecs.
     */
    private String hardwareAcceleration;

    /**
     * Instantiates a new App info event object.
     *
     * @param appName              Application name
     * @param bundleId             Application bundle ID
     * @param sdkVersion           SDK version
     * @param deviceId             Device ID
     * @param deviceModel          Device model
     * @param systemCaptions       Whether system captions are enabled
     * @param textToSpeech         Whether touch exploration is enabled
     * @param hardwareAcceleration Comma separated codec names
     */
    public AppInfo(String appName, String bundleId, String sdkVersion, String deviceId, String deviceModel, boolean systemCaptions, boolean textToSpeech, String hardwareAcceleration) {
        this.appName = appName;
        this.bundleId = bundleId;
        this.sdkVersion = sdkVersion;
        this.deviceId = deviceId;
        this.deviceModel = deviceModel;
        this.systemCaptions = systemCaptions;
        this.textToSpeech = textToSpeech;
        this.hardwareAcceleration = hardwareAcceleration;
    }

    @Override
    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key instead of writing null. So, for
            // example, a null device ID leaves mobiledeviceid out of the output entirely.
            json.put(SpecialKeys.APPLICATION_NAME, appName);
            json.put(SpecialKeys.BUNDLE_ID, bundleId);
            json.put(SpecialKeys.SDK_VERSION, sdkVersion);
            json.put(SpecialKeys.DEVICE_ID, deviceId);
            json.put(SpecialKeys.DEVICE_MODEL, deviceModel);
            // Fixed at 1 no matter which fields were supplied.
            json.put(SpecialKeys.SDK_PLATFORM, SpecialKeys.ONE);
            json.put(SpecialKeys.TEXT_TO_SPEECH, textToSpeech ? SpecialKeys.ONE : SpecialKeys.ZERO);
            json.put(SpecialKeys.SYSTEM_CAPTIONS, systemCaptions ? SpecialKeys.ONE : SpecialKeys.ZERO);
            json.put(SpecialKeys.HARDWARE_ACCELERATION, hardwareAcceleration);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Key names for the JSON output; ZERO and ONE are the encoded boolean values.
     */
    interface SpecialKeys {
        String APPLICATION_NAME = "applicationname";
        String BUNDLE_ID = "bundleid";
        String SDK_VERSION = "iossdkversion";
        String DEVICE_ID = "mobiledeviceid";
        String DEVICE_MODEL = "mobiledevicemodel";
        String SDK_PLATFORM = "sdkplatform";
        String TEXT_TO_SPEECH = "texttospeech";
        String SYSTEM_CAPTIONS = "systemcaptions";
        String HARDWARE_ACCELERATION = "hardwareacceleration";
        int ZERO = 0;
        int ONE = 1;
    }
}
