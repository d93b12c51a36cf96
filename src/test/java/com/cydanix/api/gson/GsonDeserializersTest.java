/*
 * Checks the deserializers in the shared Gson instance. Discussion dates may arrive as an
 * epoch-second object or as a string, and java.util.Date strings may come with or without a zone.
 * Embedded userData and openGraph fields may arrive as one object or as an array.
 */
package com.cydanix.api.gson;

import com.cydanix.api.model.discussion.PostEmbeddedDataWrapperDTO;
import com.cydanix.api.model.discussion.ThreadDTO;
import com.google.gson.Gson;

import org.junit.Test;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class GsonDeserializersTest {
    private static final long EPOCH_SECOND = 1587981600L; // 2020-04-27T10:00:00Z
    private final Gson gson = GsonSingleton.get();

    @Test
    public void discussionDateFromEpochObjectOrUtcString() {
        assertEquals(EPOCH_SECOND, thread("\"creationDate\":{\"epochSecond\":1587981600}").getCreationDate());
        assertEquals(EPOCH_SECOND, thread("\"creationDate\":\"2020-04-27T10:00:00.000Z\"").getCreationDate());
        // A string that is not a recognised date does not fail parsing; the creation date falls
        // back to 0.
        assertEquals(0L, thread("\"creationDate\":\"yesterday\"").getCreationDate());
    }

    @Test
    public void javaDateWithZoneOrAsUtc() {
        assertEquals(EPOCH_SECOND * 1000, gson.fromJson("\"2020-04-27T12:00:00.000+0200\"", Date.class).getTime());
        // Without a zone the string is read as UTC, so it gives the same instant as the +0200
        // string two hours later above.
        assertEquals(EPOCH_SECOND * 1000, gson.fromJson("\"2020-04-27T10:00:00\"", Date.class).getTime());
        // An unrecognised format yields null rather than an exception.
        assertNull(gson.fromJson("\"27.04.2020\"", Date.class));
    }

    @Test
    public void embeddedUserDataAndOpenGraphAsArrayOrSingleObject() {
        PostEmbeddedDataWrapperDTO single = gson.fromJson("{\"userData\":{\"hasUpvoted\":true},"
                + "\"openGraph\":{\"url\":\"https://a.example/x\"}}", PostEmbeddedDataWrapperDTO.class);
        // The array forms must give the same result as the single objects, with the first element
        // carrying the values.
        PostEmbeddedDataWrapperDTO array = gson.fromJson("{\"userData\":[{\"hasUpvoted\":true},{}],"
                + "\"openGraph\":[{\"url\":\"https://a.example/x\"}]}", PostEmbeddedDataWrapperDTO.class);
        PostEmbeddedDataWrapperDTO empty = gson.fromJson("{\"userData\":[],\"openGraph\":null}",
                PostEmbeddedDataWrapperDTO.class);

        for (PostEmbeddedDataWrapperDTO dto : new PostEmbeddedDataWrapperDTO[]{single, array}) {
            assertTrue(dto.getUserData().hasUpvoted());
            assertEquals("https://a.example/x", dto.getOpenGraph().getUrl());
        }
        // An empty array and a JSON null both leave the field null.
        assertNull(empty.getUserData());
        assertNull(empty.getOpenGraph());
    }

    @Test
    public void threadUserDataPermissionsFromSingleObject() {
        ThreadDTO dto = thread("\"_embedded\":{\"userData\":{\"permissions\":[\"canEdit\"]}}");
        assertTrue(dto.canEdit());
        assertFalse(dto.canDelete());
    }

    /**
     * Wraps one JSON field into a minimal thread object that has only an id.
     */
    private ThreadDTO thread(String field) {
        return gson.fromJson("{\"id\":\"1\"," + field + "}", ThreadDTO.class);
    }
}
