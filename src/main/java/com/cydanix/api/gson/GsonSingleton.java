/*
 * Lazily builds one shared Gson with the project's field naming strategy and custom deserializers
 * for both date types and two list types, then returns that same instance on every later call.
 */
package com.cydanix.api.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.cydanix.api.model.discussion.Date;
import com.cydanix.api.model.discussion.UserDataDTO;
import com.cydanix.api.model.opengraph.OpenGraph;
import com.cydanix.api.util.gson.AndroidNamingStrategy;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Singleton class to instantiate {@link Gson} only once time
 */
public class GsonSingleton {
    protected static Gson sGson;


    private GsonSingleton() {
    }


    /**
     * Synchronized on the class, so concurrent first calls cannot build two instances; a value
     * already in sGson is returned without rebuilding.
     */
    synchronized public static Gson get() {
        if (sGson == null) {
            // Adapters are bound to these exact parameterized types, so only fields declared as
            // List<UserDataDTO> or List<OpenGraph> go through the list deserializer.
            Type userDataListType = new TypeToken<List<UserDataDTO>>() { }.getType();
            Type openGraphListType = new TypeToken<List<OpenGraph>>() { }.getType();

            sGson = new GsonBuilder().setFieldNamingStrategy(new AndroidNamingStrategy())
            .registerTypeAdapter(java.util.Date.class, new JavaDateJsonDeserializer())
            .registerTypeAdapter(Date.class, new DiscussionDateJsonDeserializer())
            .registerTypeAdapter(userDataListType, new SingleElementToListDeserializer<UserDataDTO>(UserDataDTO.class))
            .registerTypeAdapter(openGraphListType, new SingleElementToListDeserializer<OpenGraph>(OpenGraph.class))
            .create();
        }
        return sGson;
    }
}
