/*
 * Lets Gson read a field that the server sends either as an array or as a single object into the
 * same List. Each array element, or the single object, goes back to the context and is
 * deserialized as the element class given to the constructor.
 */
package com.cydanix.api.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a JSON array of {@code T}, or a single {@code T} object, into a {@link List}.
 */
public class SingleElementToListDeserializer<T> implements JsonDeserializer<List<T>> {

    private final Class<T> elementClass;

    public SingleElementToListDeserializer(Class<T> elementClass) {
        this.elementClass = elementClass;
    }

    @Override
    public List<T> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        List<T> result = new ArrayList<>();
        // Anything else, such as a primitive, matches neither branch and gives an empty list
        // rather than null.
        if (json.isJsonArray()) {
            for (JsonElement element : json.getAsJsonArray()) {
                result.add(context.<T>deserialize(element, elementClass));
            }
        } else if (json.isJsonObject()) {
            result.add(context.<T>deserialize(json, elementClass));
        }
        return result;
    }
}
