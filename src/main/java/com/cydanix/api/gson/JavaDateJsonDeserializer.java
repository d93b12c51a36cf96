/*
 * Gson deserializer for java.util.Date that tries a fixed list of UTC formatters in order and
 * returns the first successful parse, or null when none matches.
 */
package com.cydanix.api.gson;

import com.google.common.collect.ImmutableList;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class JavaDateJsonDeserializer implements JsonDeserializer<java.util.Date> {
    /**
     * The fuller pattern, with milliseconds and a numeric zone offset, goes first: parse accepts a
     * matching prefix, so the shorter pattern would also take a full string and drop its fraction
     * and offset.
     */
    private static final String[] DATE_FORMATS = {"yyyy-MM-dd'T'HH:mm:ss.SSSZ",
            "yyyy-MM-dd'T'HH:mm:ss"};
    private final List<SimpleDateFormat> simpleDateFormats;

    public JavaDateJsonDeserializer() {
        ImmutableList.Builder<SimpleDateFormat> builder = ImmutableList.builder();

        for (String formatName : DATE_FORMATS) {
            SimpleDateFormat formatter = new SimpleDateFormat(formatName, Locale.getDefault());
            // UTC makes strings without an offset, matched by the second pattern, read as UTC
            // rather than device-local time.
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            builder.add(formatter);
        }

        simpleDateFormats = builder.build();
    }


    @Override
    public java.util.Date deserialize(JsonElement json, Type typeOfT,
            JsonDeserializationContext context) {
        for (SimpleDateFormat df : simpleDateFormats) {
            try {
                // Each formatter is locked on its own because SimpleDateFormat keeps mutable parse
                // state and the shared Gson may call this from several threads.
                synchronized (df) {
                    return df.parse(json.getAsString());
                }
            } catch (ParseException e) {
            }
        }

        return null;
    }
}
