/*
 * Turns typed text into city-name suggestions from the Google Places autocomplete API for
 * LocationAdapter. performFiltering runs on the Filter's worker thread, which is why it can block
 * while waiting for the API result. publishResults then hands the list to the adapter on the UI
 * thread. A query shorter than three characters, or any query while the client is disconnected,
 * gives an empty list, and the adapter then shows no rows.
 */
package com.cydanix.singlewikia.adapter;

import android.text.TextUtils;
import android.widget.Filter;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class LocationFilter extends Filter {

    private static final int MIN_QUERY_LENGTH = 3;
    /**
     * Seconds to wait for predictions before await gives up.
     */
    private static final int REQUEST_TIME_OUT = 3;

    private GoogleApiClient googleApiClient;
    private LocationAdapter adapter;

    private LatLngBounds bounds;
    private AutocompleteFilter filter;

    public LocationFilter(LocationAdapter adapter, GoogleApiClient googleApiClient) {
        this.adapter = adapter;
        this.googleApiClient = googleApiClient;
        // Restricts predictions to cities.
        filter = new AutocompleteFilter.Builder().setTypeFilter(AutocompleteFilter.TYPE_FILTER_CITIES).build();
        // These corners span latitude -90 to 90 and longitude -180 to 180, covering the whole
        // globe.
        bounds = new LatLngBounds.Builder()
                .include(new LatLng(-90, -180))
                .include(new LatLng(90, 180))
                .build();
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        // A null constraint becomes an empty query, which gives an empty list without an API call.
        List<String> locations = getLocations(constraint == null ? "" : constraint.toString());
        final FilterResults filterResults = new FilterResults();
        filterResults.values = locations;
        filterResults.count = locations.size();
        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // Unchecked cast; values is always the List<String> set in performFiltering.
        List<String> values = (List<String>) results.values;
        adapter.replace(values);
    }

    private List<String> getLocations(String query) {
            return getLocationsFromApi(query);
    }

    /**
     * Returns a fixed list of repeated placeholder locations.
     */
    private List<String> getDebugLocations() {
        ArrayList<String> locations = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            locations.add("Tokyo");
        }
        return locations;
    }

    private List<String> getLocationsFromApi(String query) {
        ArrayList<String> locations = new ArrayList<>();
        if (!googleApiClient.isConnected()) {
            return locations;
        }

        // Example: "Pa" (two characters) returns an empty list without a request, while "Par" is
        // sent.
        if (TextUtils.isEmpty(query) || query.length() < MIN_QUERY_LENGTH) {
            return locations;
        }

        PendingResult<AutocompletePredictionBuffer> results =
                Places.GeoDataApi.getAutocompletePredictions(googleApiClient, query, bounds,
                        filter);

        // Blocks this worker thread for up to REQUEST_TIME_OUT seconds. If the returned status is
        // not a success, the list stays empty.
        AutocompletePredictionBuffer buffer = results
                .await(REQUEST_TIME_OUT, TimeUnit.SECONDS);

        Status apiStatus = buffer.getStatus();

        if (apiStatus.isSuccess()) {
            for (AutocompletePrediction prediction : buffer) {
                // Only the primary text of each prediction is kept; passing null applies no style
                // spans.
                locations.add(prediction.getPrimaryText(null).toString());
            }
        }
        // The buffer is released after the loop because the predictions are read from it. This
        // happens on both the success and failure paths.
        buffer.release();
        return locations;
    }
}
