/*
 * Checks CategoryManagerForSiteId's caching and selection for site "77". A cached list younger
 * than the one-hour lifetime is used without a request, and an older one is reloaded and saved. A
 * failed load falls back to a single default category saved with time 0. Storage is a proxy over
 * test fields and both schedulers are immediate, so every observable emits on the calling thread
 * and toBlocking().first() returns at once.
 */
package com.cydanix.discussions.java.categories;

import com.cydanix.api.model.discussion.Category;
import com.cydanix.api.model.discussion.DefaultCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CategoryManagerForSiteIdTest {
    private static final long HOUR = 3_600_000L;
    private final List<Category> cached = Arrays.asList(new Category("1", "General"), new Category("2", "Lore"));
    private final List<Category> loaded = Arrays.asList(new Category("1", "General"), new Category("3", "Maps"));
    private final Map<String, CachedCategories> saved = new HashMap<>();
    private int requests;

    private CategoryManagerForSiteId manager(long cacheTime, CategoryListObservableFactory factory) {
        // The proxy records saveCategories calls in saved by site id and answers loadCategories
        // with the cached list stamped cacheTime. Any method returning a Set gets an empty set,
        // and every other method gets null.
        CategoryStorage storage = (CategoryStorage) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{CategoryStorage.class}, (proxy, method, args) -> {
                    if (method.getName().equals("saveCategories")) {
                        saved.put((String) args[0], (CachedCategories) args[1]);
                    }
                    return method.getName().equals("loadCategories") ? new CachedCategories(cached, cacheTime)
                            : method.getReturnType() == Set.class ? Collections.emptySet() : null;
                });
        return new CategoryManagerForSiteId("77", storage, HOUR, factory, Schedulers.immediate(), Schedulers.immediate());
    }

    /**
     * Counts calls so tests can tell whether the cache was bypassed.
     */
    private final CategoryListObservableFactory server = siteId -> {
        requests++;
        return Observable.just(loaded);
    };

    @Test
    public void freshCacheIsUsedAndStaleCacheIsReloadedAndSaved() {
        // The cache's age is about 0 ms against a lifetime of HOUR, so it is fresh.
        CategoryManagerForSiteId fresh = manager(System.currentTimeMillis(), server);
        assertEquals(cached, fresh.categoryListObservable().toBlocking().first());
        assertEquals(0, requests);
        assertTrue(fresh.shouldDisplayCategories());

        // An age of 2 hours exceeds the 1-hour lifetime, so the server list is fetched once and
        // saved under "77".
        CategoryManagerForSiteId stale = manager(System.currentTimeMillis() - 2 * HOUR, server);
        assertEquals(loaded, stale.categoryListObservable().toBlocking().first());
        assertEquals(1, requests);
        assertEquals(loaded, saved.get("77").getCategories());
    }

    @Test
    public void newThreadClearsTheFilterOnlyWhenItsCategoryIsNotSelected() {
        CategoryManagerForSiteId manager = manager(System.currentTimeMillis(), server);
        manager.selectionChangedObserver().onNext("2");
        // Category "2" is selected, so a thread created in it keeps the filter at one selected
        // category.
        manager.threadCreatedObserver().onNext("2");
        assertEquals(1, (int) manager.selectedCategoriesCountObservable().toBlocking().first());

        // Category "1" is not selected, so the filter is cleared to zero.
        manager.threadCreatedObserver().onNext("1");
        assertEquals(0, (int) manager.selectedCategoriesCountObservable().toBlocking().first());
    }

    @Test
    public void failedRequestGivesDefaultCategoryThatIsNotKeptFresh() {
        CategoryListRequestProvider failing = new CategoryListRequestProvider() {
            @Override
            public Observable<List<Category>> categoryListObservable(String siteId) {
                return Observable.error(new IllegalStateException("offline"));
            }
        };
        // A cache time of 0 makes the stored list stale and forces a load through the failing
        // provider.
        CategoryManagerForSiteId manager = manager(0, new DefaultCategoryListObservableFactory(failing));

        List<Category> categories = manager.categoryListObservable().toBlocking().first();
        assertEquals(Collections.singletonList(new DefaultCategory("77")), categories);
        assertEquals("General", categories.get(0).getName());
        // The default list is saved with time 0, so the next read still finds it stale.
        assertEquals(0, saved.get("77").getLastUpdateTime());
        // Unlike the fresh cached list, the fallback is not displayed.
        assertFalse(manager.shouldDisplayCategories());
    }
}
