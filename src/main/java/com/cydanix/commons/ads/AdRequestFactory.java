/*
 * Builds a publisher ad request whose custom targeting comes from AdUnit. The parameter bundle is
 * logged at debug level, then attached as network extras for AdMobAdapter. A new AdUnit is made
 * per request, so preference values are read fresh each time.
 */
package com.cydanix.commons.ads;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

import java.util.Set;

public class AdRequestFactory {

	/**
	 * The log tag is taken from AdRequest rather than from this class.
	 */
	private static final String TAG = AdRequest.class.getCanonicalName();

	private final Context mContext;

	public AdRequestFactory(Context context) {
		mContext = context;
	}

	public PublisherAdRequest create(String hostPrefix, boolean nonPersonalizedAds) {
		Bundle params = new AdUnit(mContext).getParameters(hostPrefix, nonPersonalizedAds);

		debugBundle(params);

		return new PublisherAdRequest.Builder()
				.addNetworkExtrasBundle(AdMobAdapter.class, params)
				.build();
	}

	private void debugBundle(Bundle bundle) {
		Set<String> keys = bundle.keySet();

		StringBuilder builder = new StringBuilder("Ad request custom parameters: ");

		for (String key : keys) {
			builder.append(key);
			builder.append("=");
			// Read with getString because AdUnit puts only string values.
			builder.append(bundle.getString(key));
			builder.append(" ");
		}

		Log.d(TAG, builder.toString());
	}

}
