/*
 * Adds one RandomItem to the history file that GetRandomHistory reads, keeping only the latest 25
 * entries. It reads the JSON list, appends the item, trims the oldest entries and writes the list
 * back.
 */
package com.cydanix.library.task;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cydanix.api.gson.GsonSingleton;
import com.cydanix.api.model.RandomItem;
import com.cydanix.commons.utils.FileUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class AddToRandomHistoryTask implements Callable<Void> {

	private static final int MAX_HISTORY_ITEMS = 25;

	private final Context context;
	private final RandomItem randomItem;
	private final Gson gson;


	public AddToRandomHistoryTask(Context context, RandomItem randomItem) {
		this.context = context;
		this.randomItem = randomItem;
		this.gson = GsonSingleton.get();
	}

	@Override
	public Void call() throws IOException {
		final String json = FileUtils.loadInternalFile(context, "RandomHistory.json");
		final Type type = new TypeToken<List<RandomItem>>() {
		}.getType();
		List<RandomItem> items = gson.fromJson(json, type);
		// Gson gives null when the file has no JSON content, so the first call starts from a new
		// list.
		if (items == null) {
			items = new ArrayList<>();
		}
		items.add(randomItem);
		items = prune(items);
		final String resultHistoryJson = gson.toJson(items, type);
		FileUtils.saveInternalFile(context, "RandomHistory.json", resultHistoryJson);
		return null;
	}

	@VisibleForTesting
	List<RandomItem> prune(@NonNull List<RandomItem> items) {
		int itemsSize = items.size();
		if (itemsSize <= MAX_HISTORY_ITEMS) {
			return items;
		}
		return items.subList(itemsSize - MAX_HISTORY_ITEMS, itemsSize);
	}
}
