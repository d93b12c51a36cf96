/*
 * Reads the random-article history that AddToRandomHistoryTask writes to "RandomHistory.json" and
 * returns it as a list. When the file yields no JSON list, it returns a new empty list instead of
 * null.
 */
package com.cydanix.library.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.cydanix.api.gson.GsonSingleton;
import com.cydanix.api.model.RandomItem;
import com.cydanix.commons.utils.FileUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class GetRandomHistory implements Callable<List<RandomItem>> {

	private final Context context;

	public GetRandomHistory(Context context) {
		this.context = context;
	}

	@Override
	public List<RandomItem> call() throws IOException {
		final String json = FileUtils.loadInternalFile(context, "RandomHistory.json");
		final Type type = new TypeToken<List<RandomItem>>() {
		}.getType();
		List<RandomItem> items = GsonSingleton.get().fromJson(json, type);
		if (items == null) {
			items = new ArrayList<>();
		}
		return items;
	}
}
