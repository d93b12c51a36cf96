/*
 * Wraps JwVideoDetailsRequest so that each call returns the details Observable for one video id
 * through an object that can be injected.
 */
package com.cydanix.commons.jwplayer;

import com.cydanix.api.request.JwVideoDetailsRequest;
import com.cydanix.api.response.JwVideoDetailsResponseDTO;

import rx.Observable;

public class JwRequestProvider {

    public Observable<JwVideoDetailsResponseDTO> videoDetails(String videoId) {
        return new JwVideoDetailsRequest(videoId).callObservable();
    }
}
