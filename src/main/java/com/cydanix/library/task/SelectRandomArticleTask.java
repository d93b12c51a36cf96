/*
 * Picks a random article that has not been seen yet. The list given at construction is shuffled,
 * every item equal to one in the history loaded by GetRandomHistory is removed, and the first
 * remaining item is returned, or null when none is left.
 */
package com.cydanix.library.task;

import android.content.Context;

import com.cydanix.api.model.RandomItem;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

public class SelectRandomArticleTask implements Callable<RandomItem>{

    private final Context context;
    private final List<RandomItem> randomItems;
    private Random random = new Random();

    public SelectRandomArticleTask(Context context, List<RandomItem> randomItems) {
        this.context = context;
        this.randomItems = randomItems;
    }

    @Override
    public RandomItem call() throws IOException {
        // Shuffling here and removeAll later both change the caller's list in place, so it must be
        // mutable and will be modified after call.
        Collections.shuffle(randomItems, random);
        return getNewArticle(getRandomHistory());
    }

    private List<RandomItem> getRandomHistory() throws IOException {
        return new GetRandomHistory(context).call();
    }

    private RandomItem getNewArticle(List<RandomItem> history) {
        randomItems.removeAll(history);
        return randomItems.isEmpty() ? null : randomItems.get(0);
    }
}
