package com.cydanix.singlewikia.search;

import android.content.SharedPreferences;

import com.google.common.collect.ImmutableList;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.cydanix.api.RxUtil;
import com.cydanix.api.rx.RxFunctions;

import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;

/**
 * Keeps up to six recently opened article titles, newest first, as a JSON array in
 * SharedPreferences under a per-account key.
 */
public class SharedPreferencesArticleHistoryStorage implements ArticleHistoryStorage {

    /**
     * %s is filled with serviceAccountKey, so each account keeps its own history.
     */
    private static final String KEY_ARTICLES_HISTORY = "articles_history_%s";

    /**
     * Default when nothing is stored yet. It parses to an empty list.
     */
    private static final String EMPTY_LIST_JSON = "[]";

    private static final int MAXIMUM_NUMBER_OF_ARTICLES = 6;

    private final BehaviorSubject<List<String>> articlesSubject = BehaviorSubject.create();

    private final SharedPreferences sharedPreferences;
    private final String articlesHistoryKey;
    private final Gson gson;
    private final Scheduler ioScheduler;

    public SharedPreferencesArticleHistoryStorage(String serviceAccountKey, SharedPreferences sharedPreferences, Gson gson, Scheduler ioScheduler) {
        this.sharedPreferences = sharedPreferences;
        this.articlesHistoryKey = String.format(KEY_ARTICLES_HISTORY, serviceAccountKey);
        this.gson = gson;
        this.ioScheduler = ioScheduler;

        // There is no subscribeOn here, so the read runs on the constructing thread and
        // getSavedArticles has a value once construction ends.
        Observable.fromCallable(getListFromPreferences())
                .map(convertJsonToList())
                .doOnNext(new Action1<List<String>>() {
                    @Override
                    public void call(List<String> strings) {
                        articlesSubject.onNext(strings);
                    }
                })
                .subscribe();
    }

    @Override
    public void saveArticle(String title) {
        // Re-reads storage rather than the subject's value. The subject is updated before the JSON
        // is written, so observers see the new list before apply() persists it asynchronously.
        Observable.fromCallable(getListFromPreferences())
                .map(convertJsonToList())
                .map(addNewArticle(title))
                .doOnNext(new Action1<List<String>>() {
                    @Override
                    public void call(List<String> strings) {
                        articlesSubject.onNext(strings);
                    }
                })
                .map(convertListToJson())
                .compose(RxUtil.<String>errorToNull())
                .filter(RxFunctions.isNotNull())
                .subscribeOn(ioScheduler)
                .subscribe(saveInPreferences());
    }

    /**
     * Puts title at the front and trims to six. Example: adding d to [a,b,c,d,e,f] gives
     * [d,a,b,c,e,f]. Adding g to that gives [g,d,a,b,c,e], dropping f.
     */
    private Func1<List<String>, List<String>> addNewArticle(final String title) {
        return new Func1<List<String>, List<String>>() {
            @Override
            public List<String> call(List<String> articles) {
                ImmutableList.Builder<String> articlesBuilder = ImmutableList.builder();

                articlesBuilder.add(title);

                // Removes the older copy so a title appears once. remove drops only the first
                // match.
                articles.remove(title);
                articlesBuilder.addAll(articles);
                final ImmutableList<String> allArticles = articlesBuilder.build();
                return allArticles.subList(0, Math.min(MAXIMUM_NUMBER_OF_ARTICLES, allArticles.size()));
            }
        };
    }

    private Func1<List<String>, String> convertListToJson() {
        return new Func1<List<String>, String>() {
            @Override
            public String call(List<String> strings) {
                return gson.toJson(strings);
            }
        };
    }

    private Action1<String> saveInPreferences() {
        return new Action1<String>() {
            @Override
            public void call(String article) {
                sharedPreferences
                        .edit()
                        .putString(articlesHistoryKey, article)
                        .apply();
            }
        };
    }

    @Override
    public Observable<List<String>> getSavedArticles() {
        return articlesSubject;
    }

    private Callable<String> getListFromPreferences() {
        return new Callable<String>() {
            @Override
            public String call() {
                return sharedPreferences
                        .getString(articlesHistoryKey, EMPTY_LIST_JSON);
            }
        };
    }

    private Func1<String, List<String>> convertJsonToList() {
        return new Func1<String, List<String>>() {
            @Override
            public List<String> call(String json) {
                // The anonymous TypeToken subclass keeps the List<String> type argument for Gson.
                return gson.fromJson(json, new TypeToken<List<String>>() {
                }.getType());
            }
        };
    }
}
