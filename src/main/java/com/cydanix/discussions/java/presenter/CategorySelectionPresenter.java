/*
 * Drives a category picker with RxJava subjects: the view pushes pill clicks, done clicks and a
 * views-added signal in through the observers, and reads the category list, selection events and
 * the approved category back through the observables. All wiring happens in the constructor, with
 * selectedCategoryStore as the shared current choice. A pill click emits a deselect event for the
 * previous choice, then a select event for the new one. The initial selection matching
 * selectedCategoryId is taken once from the first non-empty list; IgnoreOnComplete sits between
 * that one-item chain and the store, and sample holds the match until viewsAddedSubject emits.
 */
package com.cydanix.discussions.java.presenter;

import com.google.common.base.Preconditions;
import com.cydanix.api.model.discussion.Category;
import com.cydanix.api.rx.IgnoreOnComplete;
import com.cydanix.api.rx.RxFunctions;
import com.cydanix.discussions.java.categories.CategoryManager;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rx.Observable;
import rx.Observer;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

public class CategorySelectionPresenter {

    private final PublishSubject<Void> doneButtonClickSubject = PublishSubject.create();
    private final BehaviorSubject<Category> categoryPillClicked = BehaviorSubject.create();
    private final PublishSubject<Category> categorySelectionApprovedSubject= PublishSubject.create();
    /**
     * A BehaviorSubject, so a late subscriber still receives the most recent select or deselect
     * event, but only that one.
     */
    private final BehaviorSubject<SelectionEvent> categorySelectionEventSubject = BehaviorSubject.create();
    /**
     * Current selection, read synchronously through getValue by the done-click and pill-click
     * paths; getValue returns null until a category is first stored.
     */
    private final BehaviorSubject<Category> selectedCategoryStore = BehaviorSubject.create();
    private final PublishSubject<Object> viewsAddedSubject = PublishSubject.create();

    private final Observable<List<Category>> categoriesObservable;

    public CategorySelectionPresenter(@NotNull CategoryManager categoryManager, @NotNull String siteId,
                                      @Nullable final String selectedCategoryId) {
        Preconditions.checkNotNull(categoryManager);

        // The same list observable is handed to the view and also feeds the initial-selection
        // chain below.
        categoriesObservable = categoryManager.categoryListObservable(siteId);

        // A done click maps to whatever category is stored at that instant; with nothing stored
        // yet it emits null to categorySelectionApprovedSubject.
        doneButtonClickSubject
                .map(new Func1<Object, Category>() {
                    @Override
                    public Category call(Object o) {
                        return selectedCategoryStore.getValue();
                    }
                })
                .subscribe(categorySelectionApprovedSubject);

        // Carries the previously selected category; on the first click the store is empty and
        // yields null, which the filter drops, so only real deselections become events.
        final PublishSubject<Category> deselectCategorySubject = PublishSubject.create();

        deselectCategorySubject
                .filter(RxFunctions.<Category>isNotNull())
                .map(new Func1<Category, SelectionEvent>() {
                    @Override
                    public SelectionEvent call(Category oldSelectedCategory) {
                        return new SelectionEvent(oldSelectedCategory.getId(), false);
                    }
                })
                .subscribe(categorySelectionEventSubject);

        categoryPillClicked
                .distinctUntilChanged()
                .doOnNext(new Action1<Category>() {
                    @Override
                    public void call(Category category) {
                        deselectCategorySubject.onNext(selectedCategoryStore.getValue());
                    }
                })
                .subscribe(selectedCategoryStore);

        // Every category entering the store, whether from a pill click or the initial selection,
        // becomes a select event.
        selectedCategoryStore
                .map(new Func1<Category, SelectionEvent>() {
                    @Override
                    public SelectionEvent call(Category category) {
                        return new SelectionEvent(category.getId(), true);
                    }
                })
                .subscribe(categorySelectionEventSubject);

        // Wait until a non-empty category list is available, take the first Category with Id
        // equal to selectedCategoryId and emit it once views are added
        categoriesObservable
                .takeFirst(new Func1<List<Category>, Boolean>() {
                    @Override
                    public Boolean call(List<Category> categories) {
                        // Null lists are skipped as well as empty ones, and once a list passes,
                        // later list updates no longer affect the initial selection.
                        return categories != null && !categories.isEmpty();
                    }
                })
                .flatMap(new Func1<List<Category>, Observable<Category>>() {
                    @Override
                    public Observable<Category> call(List<Category> categories) {
                        return Observable.from(categories);
                    }
                })
                .takeFirst(new Func1<Category, Boolean>() {
                    @Override
                    public Boolean call(Category category) {
                        // A null selectedCategoryId, or an id no category has, matches nothing, so
                        // no initial selection is made and the store stays empty.
                        return category.getId().equals(selectedCategoryId);
                    }
                })
                .lift(new IgnoreOnComplete<Category>())
                .sample(viewsAddedSubject)
                .subscribe(selectedCategoryStore);
    }

    public Observer<Void> doneButtonClickObserver() {
        return doneButtonClickSubject;
    }

    /**
     * The same subject is returned by categoryPillClickedObservable, and being a BehaviorSubject
     * it replays the last click to new subscribers.
     */
    public Observer<Category> categoryPillClickedObserver() {
        return categoryPillClicked;
    }

    public Observable<Category> categoryPillClickedObservable() {
        return categoryPillClicked;
    }

    public Observable<Category> categorySelectionApprovedObservable() {
        return categorySelectionApprovedSubject;
    }

    public Observable<List<Category>> categoriesObservable() {
        return categoriesObservable;
    }

    public Observable<SelectionEvent> categorySelectionEventObservable() {
        return categorySelectionEventSubject;
    }

    /**
     * Each item pushed here releases a pending initial selection at most once; the pushed value
     * itself is ignored, and signals before the match emit nothing.
     */
    public Observer<Object> viewsAddedObserver() {
        return viewsAddedSubject;
    }

    /**
     * Immutable select or deselect notice for one category id; equals and hashCode cover both the
     * id and the flag, so (A, true) and (A, false) differ.
     */
    public static class SelectionEvent {

        private final String categoryId;
        private final boolean isSelected;

        public SelectionEvent(@NotNull String categoryId, boolean isSelected) {
            this.categoryId = com.cydanix.api.util.Preconditions.checkNotEmpty(categoryId);
            this.isSelected = isSelected;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public boolean isSelected() {
            return isSelected;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            SelectionEvent that = (SelectionEvent) o;

            return isSelected == that.isSelected && Objects.equals(categoryId, that.categoryId);
        }

        @Override
        public int hashCode() {
            return Objects.hash(categoryId, isSelected);
        }
    }
}
