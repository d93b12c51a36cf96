package com.cydanix.singlewikia.search;

import com.cydanix.api.request.SuggestionListRequest;
import com.cydanix.api.response.SuggestionResponse;

import rx.Observable;

public class SuggestionRequestProvider {
    private String domain;

    public SuggestionRequestProvider(String domain) {
        this.domain = domain;
    }

    /**
     * Builds a fresh request for the configured domain on every call. Nothing is reused between
     * queries.
     */
    public Observable<SuggestionResponse> suggestions(String query) {
        return new SuggestionListRequest(domain).query(query).callObservable();
    }
}
