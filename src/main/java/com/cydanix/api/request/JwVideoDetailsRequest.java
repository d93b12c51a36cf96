/*
 * Fetches the details of one video by id with a GET to the media endpoint of a video CDN, and Gson
 * parses the reply into JwVideoDetailsResponseDTO.
 */
package com.cydanix.api.request;

import com.cydanix.api.request.base.SimpleGsonRequest;
import com.cydanix.api.response.JwVideoDetailsResponseDTO;

import java.lang.reflect.Type;

/**
 * Request for video details from JW Player
 */
public class JwVideoDetailsRequest extends SimpleGsonRequest<JwVideoDetailsRequest, JwVideoDetailsResponseDTO> {

    private String videoId;

    public JwVideoDetailsRequest(String videoId) {
        super(HttpMethod.GET);
        this.videoId = videoId;
    }

    @Override
    protected Type getResponseType() {
        return JwVideoDetailsResponseDTO.class;
    }

    @Override
    protected String getBaseUrl() {
        // The id is concatenated into the path as given, and the host is the same in every
        // environment.
        return "https://cdn.jwplayer.com/v2/media/" + videoId;
    }

    @Override
    protected JwVideoDetailsRequest self() {
        return this;
    }
}
