// Stand-in for com.google.android.gms.location.places.GeoDataApi (the Places SDK of Google Play services,
// not served by any Maven registry): the place queries of Places.GeoDataApi.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.maps.model.LatLngBounds;

public interface GeoDataApi {

    PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(GoogleApiClient client, String query,
                                                                          LatLngBounds bounds, AutocompleteFilter filter);
}
