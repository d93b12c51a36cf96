/*
 * Serializes events into the JSON payload that the dispatcher queues and posts. eventToJson builds
 * one object per event from the event, the device country and language, and a fresh random UUID,
 * plus a nested "ga" object holding action, event category, label and value. listToJson puts those
 * objects in an "events" array beside a "data" object of platform, app and device details, read
 * from the providers at call time. The result has the shape {"data": {...}, "events": [...]}.
 */
package com.cydanix.tracker.json;

import com.cydanix.tracker.event.AbsWikiaEvent;
import com.cydanix.tracker.logger.ErrorLogger;
import com.cydanix.tracker.provider.AppInfoProvider;
import com.cydanix.tracker.provider.DeviceInfoProvider;

import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonBuilder {
    private static final String TAG = "JsonBuilder";
    public static final String KEY_EVENTS = "events";

    private static final String KEY_TIMESTAMP = "timestamp";
    private static final String KEY_COUNTRY = "country";
    private static final String KEY_DEVICE_LANGUAGE = "device_language";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_BEACON_ID = "beacon_id";
    private static final String KEY_CATEGORY = "category";
    private static final String KEY_EVENT_UUID = "event_uuid";

    private static final String KEY_GA = "ga";
    private static final String KEY_ACTION = "action";
    private static final String KEY_LABEL = "label";
    private static final String KEY_VALUE = "value";

    private static final String KEY_DATA = "data";
    private static final String KEY_PLATFORM = "platform";
    private static final String KEY_PLATFORM_VERSION = "platform_version";
    private static final String KEY_APP_VERSION = "app_version";
    private static final String KEY_APP_HUB = "app_hub";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_APP_NAME = "app_name";

    private final DeviceInfoProvider deviceInfoProvider;
    private final AppInfoProvider appInfoProvider;

    public JsonBuilder(DeviceInfoProvider deviceInfoProvider, AppInfoProvider appInfoProvider) {
        this.deviceInfoProvider = deviceInfoProvider;
        this.appInfoProvider = appInfoProvider;
    }

    public JSONObject eventToJson(AbsWikiaEvent event) throws JSONException {
        String beaconId = event.getBeaconId();
        String label = event.getLabel();
        String userId = event.getUserId();

        JSONObject result = new JSONObject();

        // Epoch milliseconds from the event's creation, not from the time of serialization.
        result.put(KEY_TIMESTAMP, event.getTime());

        String country = deviceInfoProvider.getCountry();
        result.put(KEY_COUNTRY, country);
        String deviceLanguage = deviceInfoProvider.getDeviceLanguage();
        result.put(KEY_DEVICE_LANGUAGE, deviceLanguage);
        result.put(KEY_USER_ID, getUserId(userId));
        // A null beacon ID becomes the number 0, while a present one stays a string, so this
        // field's JSON type varies.
        result.put(KEY_BEACON_ID, beaconId == null ? 0 : beaconId);
        result.put(KEY_CATEGORY, event.getCategory());
        // A new UUID is made on each call, so serializing the same event twice gives two different
        // event_uuid values.
        String uuid = UUID.randomUUID().toString();
        result.put(KEY_EVENT_UUID, uuid);

        JSONObject subJSON = new JSONObject();
        subJSON.put(KEY_ACTION, event.getAction());
        subJSON.put(KEY_CATEGORY, event.getEventCategory());
        // JSONObject.NULL writes the key with a null value; org.json's put with a plain null would
        // remove the key instead.
        subJSON.put(KEY_LABEL, label == null ? JSONObject.NULL : label);
        // value is always written as JSON null.
        subJSON.put(KEY_VALUE, JSONObject.NULL);

        result.put(KEY_GA, subJSON);
        return result;
    }

    public JSONObject listToJson(List<JSONObject> events) throws JSONException {
        JSONObject object = new JSONObject();
        JSONArray eventsArray = new JSONArray();
        // The array keeps the input list's order; an empty list gives an empty events array, but
        // the data block is still added.
        for (JSONObject eventsJson : events) {
            eventsArray.put(eventsJson);
        }

        object.put(KEY_DATA, getDataJsonObject());
        object.put(KEY_EVENTS, eventsArray);
        return object;
    }

    /**
     * Platform is fixed to "android"; the other values are fetched from the providers on every
     * listToJson call, so once per batch.
     */
    private JSONObject getDataJsonObject() throws JSONException {
        JSONObject object = new JSONObject();
        object.put(KEY_PLATFORM, "android");
        String platformVersion = deviceInfoProvider.getPlatformVersion();
        object.put(KEY_PLATFORM_VERSION, platformVersion);
        String appTag = appInfoProvider.getAppTag();
        object.put(KEY_APP_NAME, appTag);
        String appVersion = appInfoProvider.getAppVersion();
        object.put(KEY_APP_VERSION, appVersion);
        String appHub = appInfoProvider.getAppHub();
        object.put(KEY_APP_HUB, appHub);
        String deviceId = deviceInfoProvider.getDeviceUuid();
        object.put(KEY_DEVICE_ID, deviceId);
        return object;
    }

    // Unparseable or missing user IDs are sent as 0.
    private int getUserId(String userId) {
        if (userId != null) {
            try {
                // For example, "12345" becomes 12345, while "abc" or "99999999999" (beyond int
                // range) throws NumberFormatException, is logged, and gives 0.
                return Integer.parseInt(userId);
            } catch (NumberFormatException e) {
                ErrorLogger.get().log(TAG, new IllegalArgumentException("Wrong user ID - can't parse to Integer", e));
                return 0;
            }
        }
        return 0;
    }
}
