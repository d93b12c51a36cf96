/*
 * Collects custom targeting parameters for an ad request from three sources. These are wiki
 * settings in private preferences, the ad unit id resource split on "/", and a domain split on
 * dots, taken from preferences or else the first configured domain. Each key is added only when
 * its source exists. Afterwards every key with an empty value is dropped.
 */
package com.cydanix.commons.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.cydanix.commons.R;

import java.util.Iterator;

public class AdUnit {

	private static final String CONFIG = "wiki_config";
	private static final String CONFIG_KEY_LANGUAGE = "key_language";
	private static final String CONFIG_KEY_DB_NAME = "key_db_name";
	private static final String CONFIG_KEY_DOMAIN = "key_domain";
	private static final String AD_KEY_POSITION = "pos";
	private static final String AD_KEY_HUB = "s0";
	private static final String AD_KEY_WIKI = "s1";
	private static final String AD_KEY_LANGUAGE = "lang";
	private static final String AD_KEY_DOMAIN = "dmn";
	private static final String AD_KEY_SOURCE = "src";
	private static final String AD_KEY_HOST_PREFIX = "hostpre";
	private static final String AD_KEY_NON_PERSONALIZED_ADS = "npa";
	private static final String AD_SOURCE = "app";
	private static final String AD_POSITION = AdSlot.APP_FULLSCREEN.toString();

	private final Context mContext;
	private final SharedPreferences mPreferences;
	private final String[] mAdUnitId;
	private final String[] mDomain;

	public AdUnit(Context context) {
		mContext = context;
		mPreferences = mContext.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
		// Example: "/a/b/c/d" splits into ["", "a", "b", "c", "d"]. That is length 5, so the hub
		// check passes and index 3 is "c".
		mAdUnitId = mContext.getString(R.string.ad_unit_id).split("/");
		// The dot is escaped because split takes a regular expression; "en.example.org" yields
		// three parts.
		mDomain = getDomain().split("\\.");
	}

	public Bundle getParameters(String hostPrefix, boolean nonPersonalizedAds) {
		Bundle bundle = new Bundle();

		bundle.putString(AD_KEY_POSITION, AD_POSITION);
		bundle.putString(AD_KEY_SOURCE, AD_SOURCE);
		// Empty when no db name is stored, and then removed by the final filter.
		bundle.putString(AD_KEY_WIKI, getDbName());

		if (mAdUnitId.length > 4) {
			bundle.putString(AD_KEY_HUB, getWikiHub());
		}

		if (mPreferences.contains(CONFIG_KEY_LANGUAGE)) {
			bundle.putString(AD_KEY_LANGUAGE, getLanguage());
		}

		// The domain id joins the last two labels with no dot: "en.example.org" gives
		// "exampleorg".
		if (mDomain.length >= 2) {
			bundle.putString(AD_KEY_DOMAIN, getDomainId());
		}

		if (!TextUtils.isEmpty(hostPrefix)) {
			bundle.putString(AD_KEY_HOST_PREFIX, hostPrefix);
		}

		// Always "1" or "0", so the empty-value filter never removes it.
		bundle.putString(AD_KEY_NON_PERSONALIZED_ADS, nonPersonalizedAds ? "1" : "0");

		filterOutEmptyParameters(bundle);

		return bundle;
	}

	private String getWikiHub() {
		return mAdUnitId[3].toLowerCase();
	}


	private String getLanguage() {
		return mPreferences.getString(CONFIG_KEY_LANGUAGE, "");
	}

	private String getDomainId() {
		return mDomain[mDomain.length - 2] + mDomain[mDomain.length - 1];
	}

	private String getDbName() {
		// A stored "foo" becomes "_foo". A stored empty string gives "_", which is not empty and
		// so is kept.
		return (mPreferences.contains(CONFIG_KEY_DB_NAME)) ? "_" + mPreferences.getString(CONFIG_KEY_DB_NAME, "") : "";
	}

	private String getDomain() {
		if (mPreferences.contains(CONFIG_KEY_DOMAIN)) {
			return mPreferences.getString(CONFIG_KEY_DOMAIN, "");
		} else {
			String[] wikiDomains = mContext.getResources().getStringArray(R.array.wiki_domains);
			// Empty when neither preferences nor resources give a domain. Splitting "" yields one
			// element, so the domain key is skipped.
			return wikiDomains.length > 0 ? wikiDomains[0] : "";
		}
	}

	private void filterOutEmptyParameters(Bundle bundle) {
		Iterator<String> iterator = bundle.keySet().iterator();
		// Removing through the iterator deletes entries while walking the keys, with no separate
		// removal pass.
		while (iterator.hasNext()) {
			String key = iterator.next();
			String value = bundle.getString(key);
			if (TextUtils.isEmpty(value)) {
				iterator.remove();
			}
		}
	}

}
