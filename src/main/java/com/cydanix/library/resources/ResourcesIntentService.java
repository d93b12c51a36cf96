/*
 * Keeps the web-view style and script files in internal storage current. On each intent it first
 * makes sure a CSS file exists, copying the bundled asset if it does not. Then, if
 * ResourcesPreferences reports the cache as stale, it asks the server for a resource URL. It
 * downloads the asset only when that URL is non-empty and differs from the stored one. Saving that
 * URL also records the refresh time, which is what marks the cache fresh again.
 */
package com.cydanix.library.resources;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import bolts.Continuation;
import bolts.Task;

import com.cydanix.api.exception.ParseResponseException;
import com.cydanix.api.model.Asset;
import com.cydanix.api.request.AssetRequest;
import com.cydanix.api.request.ResourceRequest;
import com.cydanix.api.response.ResourceResponse;
import com.cydanix.commons.utils.FileUtils;
import com.cydanix.tracker.logger.ErrorLogger;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

public class ResourcesIntentService extends IntentService {

	private static final String TAG = ResourcesIntentService.class.getCanonicalName();

	private static final String CSS_FILE = "GameGuides.css";
	private static final String JS_FILE = "GameGuides.js";

	private ResourcesPreferences preferences;

	public ResourcesIntentService() {
		super("ResourcesIntentService");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		preferences = new ResourcesPreferences(this);
	}

	@Override
	protected void onHandleIntent(Intent workIntent) {
		if (!isCssFileExists()) {
			// The copy runs on the Bolts background executor, so this method does not wait for it.
			// A refresh may start while the copy is still running.
			copyLocalCssFile();
		}
		if (preferences.isCacheInvalidated()) {
			refreshResources();
		}
	}

	private boolean isCssFileExists() {
		return FileUtils.isFileExists(this, CSS_FILE);
	}

	private void copyLocalCssFile() {
		Task.call(new Callable<Object>() {
					  @Override
					  public Object call() throws IOException {
						  FileUtils.saveToFile(
								  getAssets().open(CSS_FILE),
								  new File(getFilesDir(), CSS_FILE)
						  );
						  return null;
					  }
				  }, Task.BACKGROUND_EXECUTOR
		);
	}

	private void refreshResources() {
		Task.call(new ResourceRequest().callable(), Task.BACKGROUND_EXECUTOR)
				.onSuccess(new Continuation<ResourceResponse, Void>() {
					@Override
					public Void then(Task<ResourceResponse> task) throws Exception {
						final String resourceUrl = task.getResult().getUrl();

						// If the URL is empty or unchanged, nothing is written and the stored
						// refresh time stays old. The next intent therefore asks the server again.
						boolean hasNewResources = !TextUtils.isEmpty(resourceUrl)
								&& !resourceUrl.equals(preferences.getResourceUrl());
						if (hasNewResources) {
							getResources(resourceUrl);
						}
						return null;
					}
				})
				.continueWith(new Continuation<Void, Void>() {
					@Override
					public Void then(Task<Void> task) throws Exception {
						// Both a failed request and an exception thrown in the onSuccess step end
						// up here as a faulted task.
						if (task != null && task.isFaulted()) {
							ErrorLogger.get().log(TAG, "Wrong response from the server", task.getError());
						}
						return null;
					}
				});
	}

	private void getResources(String resourceUrl) {
		try {
			final Asset asset = new AssetRequest(resourceUrl).call();

			FileUtils.saveInternalFile(this, CSS_FILE, asset.getStyle());
			// Only the first script in the asset is kept, as JS_FILE.
			FileUtils.saveInternalFile(this, JS_FILE, asset.getScripts().get(0));

			// This runs only after both files are written. A failed download skips it, so the next
			// stale check tries again.
			preferences.savedResourceUrl(resourceUrl);
		} catch (ParseResponseException | IOException e) {
			Log.e(TAG, "Exception while loading resources", e);
		}
	}
}
