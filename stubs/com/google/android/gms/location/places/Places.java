// Stand-in for com.google.android.gms.location.places.Places (the Places SDK of Google Play services, not served
// by any Maven registry). The Places service can't be reached here: its client never connects, and a query
// answers from no data (a successful, empty list of predictions).
package com.google.android.gms.location.places;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.IAccountAccessor;
import com.google.android.gms.maps.model.LatLngBounds;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * The query, bounds and filter are ignored, and each await() builds a new successful, empty buffer
 * at once, ignoring any timeout. In Google Play services, a canceled PendingResult never calls its
 * callback and await() gives a CANCELED status. Here cancel() only sets a flag: await() still
 * succeeds, and setResultCallback() still calls the callback at once on the caller's thread.
 * PlacesClient.connect() calls none of the callbacks it is given.
 */
public final class Places {

    private static final Api.ClientKey<PlacesClient> CLIENT_KEY = new Api.ClientKey<>();

    public static final Api<Api.ApiOptions.NoOptions> GEO_DATA_API = new Api<>("Places.GEO_DATA_API",
            new Api.AbstractClientBuilder<PlacesClient, Api.ApiOptions.NoOptions>() {
                @Override
                public PlacesClient buildClient(Context context, Looper looper, ClientSettings clientSettings,
                                                Api.ApiOptions.NoOptions options,
                                                GoogleApiClient.ConnectionCallbacks connectionCallbacks,
                                                GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
                    return new PlacesClient();
                }
            }, CLIENT_KEY);

    public static final GeoDataApi GeoDataApi = new GeoDataApi() {
        @Override
        public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(GoogleApiClient client, String query,
                                                                                     LatLngBounds bounds, AutocompleteFilter filter) {
            return new EmptyResult();
        }
    };

    private Places() {
    }

    private static final class EmptyResult extends PendingResult<AutocompletePredictionBuffer> {

        private boolean canceled;

        @Override
        public AutocompletePredictionBuffer await() {
            return new AutocompletePredictionBuffer(Status.RESULT_SUCCESS, Collections.<AutocompletePrediction>emptyList());
        }

        @Override
        public AutocompletePredictionBuffer await(long time, TimeUnit unit) {
            return await();
        }

        @Override
        public void cancel() {
            canceled = true;
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }

        @Override
        public void setResultCallback(ResultCallback<? super AutocompletePredictionBuffer> callback) {
            callback.onResult(await());
        }

        @Override
        public void setResultCallback(ResultCallback<? super AutocompletePredictionBuffer> callback, long time, TimeUnit unit) {
            callback.onResult(await());
        }
    }

    /**
     * A client of the Places service that never connects.
     */
    private static final class PlacesClient implements Api.Client {

        @Override
        public void connect(BaseGmsClient.ConnectionProgressReportCallbacks callbacks) {
            // the service is not there
        }

        @Override
        public void disconnect() {
        }

        @Override
        public boolean isConnected() {
            return false;
        }

        @Override
        public boolean isConnecting() {
            return false;
        }

        @Override
        public void getRemoteService(IAccountAccessor accountAccessor, Set<Scope> scopes) {
        }

        @Override
        public boolean requiresSignIn() {
            return false;
        }

        @Override
        public void onUserSignOut(BaseGmsClient.SignOutCallbacks callbacks) {
        }

        @Override
        public boolean requiresGooglePlayServices() {
            return false;
        }

        @Override
        public boolean providesSignIn() {
            return false;
        }

        @Override
        public Intent getSignInIntent() {
            return null;
        }

        @Override
        public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        }

        @Override
        public IBinder getServiceBrokerBinder() {
            return null;
        }

        @Override
        public String getEndpointPackageName() {
            return "com.google.android.gms";
        }

        @Override
        public int getMinApkVersion() {
            return 0;
        }

        @Override
        public Feature[] getAvailableFeatures() {
            return new Feature[0];
        }
    }
}
