/*
 * Gson deserializer that turns a JSON date into a discussion Date holding epoch seconds. An object
 * with an epochSecond field is used directly. Any other element is read as a string in a UTC
 * pattern with milliseconds and a literal Z, and a string that fails to parse yields null.
 */
package com.cydanix.api.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.cydanix.api.model.discussion.Date;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class DiscussionDateJsonDeserializer implements JsonDeserializer<Date> {
    private static final SimpleDateFormat DATE_FORMAT =
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());


    @Override
    public Date deserialize(JsonElement json, Type typeOfT,
            JsonDeserializationContext context) {
        if (json.isJsonObject()) {
            JsonObject object = json.getAsJsonObject();
            long epochSecond = object.get("epochSecond").getAsLong();
            return new Date(epochSecond);
        }
        try {
            long time;
            // SimpleDateFormat is not thread-safe and this one is shared statically, so setting
            // the zone and parsing both happen under its lock.
            synchronized (DATE_FORMAT) {
                DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
                time = DATE_FORMAT.parse(json.getAsString()).getTime();
            }
            // Treating the millisecond count as microseconds and converting it to milliseconds
            // divides by 1000, giving whole epoch seconds like the object branch; for example
            // 1,234,567 ms becomes 1,234.
            long microtime =  TimeUnit.MILLISECONDS.convert(time, TimeUnit.MICROSECONDS);
            return new Date(microtime);
        } catch (ParseException e) {
            return null;
        }
    }
}
