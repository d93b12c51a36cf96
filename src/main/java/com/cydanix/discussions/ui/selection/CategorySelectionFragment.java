/*
 * Shows a dialog without a title, holding category pills for one site, and relays the user's
 * choice. When the view is created, it reuses a component cached in the application's
 * ComponentStateManager under this class, or builds and caches a new one, so a recreated dialog
 * keeps the same presenter. Streams from the presenter drive the UI: a category list becomes pill
 * views, and done and pill clicks are tracked and fed back. An approved selection or a cancel
 * clears the cached component and dismisses the dialog. A target fragment implementing
 * CategorySelectedObserverProvider also receives approved categories.
 */
package com.cydanix.discussions.ui.selection;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ViewAnimator;

import com.google.android.flexbox.FlexboxLayout;
import com.google.common.base.Preconditions;
import com.jakewharton.rxbinding.view.RxView;
import com.cydanix.api.model.discussion.Category;
import com.cydanix.api.rx.IgnoreOnComplete;
import com.cydanix.commons.di.ComponentStateManager;
import com.cydanix.commons.di.ComponentStateProvider;
import com.cydanix.commons.di.SubcomponentBuilders;
import com.cydanix.commons.utils.RxActions;
import com.cydanix.discussions.R;
import com.cydanix.discussions.java.presenter.CategorySelectionPresenter;
import com.cydanix.discussions.tracker.DiscussionsTrackerUtil;
import com.cydanix.discussions.view.CategoryPillView;

import java.util.List;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rx.Observable;
import rx.Observer;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class CategorySelectionFragment extends DialogFragment {

    public static final String TAG = CategorySelectionFragment.class.getName();

    /**
     * Index of the animator child that holds the category pills; addCategoryViews switches to it
     * once the pills are added.
     */
    private static final int CATEGORIES_VIEW = 1;

    private static final String KEY_SITE_ID = "siteId";
    private static final String KEY_SELECTED_CATEGORY_ID = "selectedCategoryId";
    private static final String KEY_TRACKING_CONTEXT = "trackingContext";
    private static final String KEY_TRACKING_TYPE = "trackingType";

    @Inject
    CategorySelectionPresenter presenter;

    private Button doneButton;
    private Button cancelButton;
    private FlexboxLayout categoriesView;
    private ViewAnimator categorySelectionViewAnimator;
    /**
     * Gathers every subscription made in onViewCreated so that onDestroyView can cancel them
     * together.
     */
    private CompositeSubscription subscription = new CompositeSubscription();
    /**
     * Set in onViewCreated from the application context; it keeps the component alive across view
     * recreation until clearComponentState removes it.
     */
    private ComponentStateManager componentStateManager;

    /**
     * trackingContext is null-checked here and fails at once, while siteId is only checked in
     * onViewCreated. A null selectedCategoryId is still stored under its key.
     */
    public static CategorySelectionFragment newInstance(@NotNull String siteId, @Nullable String selectedCategoryId, @NotNull String trackingContext, @NotNull String trackingType) {
        final CategorySelectionFragment fragment = new CategorySelectionFragment();
        final Bundle bundle = new Bundle();
        bundle.putString(KEY_SITE_ID, siteId);
        bundle.putString(KEY_SELECTED_CATEGORY_ID, selectedCategoryId);
        bundle.putString(KEY_TRACKING_CONTEXT, Preconditions.checkNotNull(trackingContext));
        bundle.putString(KEY_TRACKING_TYPE, trackingType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    @NotNull
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature must be requested before the dialog gets content, so it is done right
        // after the dialog is created.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_category_selection, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast requires the application object to implement ComponentStateProvider; otherwise
        // it throws ClassCastException.
        componentStateManager = ((ComponentStateProvider) getContext().getApplicationContext()).getComponentStateManager();
        bindViews(view);

        final Bundle arguments = getArguments();
        final String siteId = com.cydanix.api.util.Preconditions.checkNotEmpty(arguments.getString(KEY_SITE_ID));
        // newInstance always writes this key, so a null stored value and a missing key both give
        // null, meaning no category is preselected.
        final String selectedCategoryId = arguments.containsKey(KEY_SELECTED_CATEGORY_ID) ? arguments.getString(KEY_SELECTED_CATEGORY_ID) : null;
        final String trackingContext = arguments.getString(KEY_TRACKING_CONTEXT);
        final String trackingType = arguments.getString(KEY_TRACKING_TYPE);

        // Tracks the open only on first creation, so restoring from saved state, such as after
        // rotation, does not log it again.
        if (savedInstanceState == null) {
            DiscussionsTrackerUtil.addPostCategory(trackingContext, trackingType);
        }

        // A cached component means an unfinished selection is being recreated; injecting from it
        // reuses its presenter, and the current arguments are not applied to it.
        if (componentStateManager.has(CategorySelectionFragment.class)) {
            componentStateManager.get(CategorySelectionFragment.class).injectMembers(this);
        } else {
            // Builds a fresh component whose module carries the siteId and preselected category,
            // then caches it so that later recreations find it.
            SelectionFragmentComponent selectionFragmentComponent = ((SelectionFragmentComponent.Builder) ((SubcomponentBuilders) getContext().getApplicationContext()).<SelectionFragmentComponent.Builder>getFragmentComponentBuilder(CategorySelectionFragment.class))
                    .module(new SelectionFragmentComponent.SelectionFragmentModule(this, siteId, selectedCategoryId))
                    .build();
            selectionFragmentComponent.injectMembers(this);
            componentStateManager.add(CategorySelectionFragment.class, selectionFragmentComponent);
        }

        // Must run after injection above, because every stream here comes from the presenter.
        subscription.addAll(
                presenter.categoriesObservable().subscribe(addCategoryViews(presenter.categoryPillClickedObserver(), presenter.categorySelectionEventObservable(), presenter.viewsAddedObserver())),
                RxView.clicks(doneButton).doOnNext(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Logs the done click before it reaches the presenter's done observer.
                        DiscussionsTrackerUtil.postCategoryDone(trackingContext, trackingType);
                    }
                }).subscribe(presenter.doneButtonClickObserver()),
                presenter.categoryPillClickedObservable().subscribe(new Action1<Category>() {
                    @Override
                    public void call(Category category) {
                        DiscussionsTrackerUtil.postCategorySelect(trackingContext, trackingType);
                    }
                }),
                RxView.clicks(cancelButton).doOnNext(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Clearing the cache before dismissing means the next opening builds a new
                        // component from its arguments instead of restoring this one.
                        clearComponentState();
                        DiscussionsTrackerUtil.postCategoryCancel(trackingContext, trackingType);
                    }
                }).subscribe(RxActions.dismissDialog(this)),
                presenter.categorySelectionApprovedObservable().doOnNext(new Action1<Category>() {
                    @Override
                    public void call(Category category) {
                        // Approval drops the cached component the same way before the dialog is
                        // dismissed.
                        clearComponentState();
                    }
                }).subscribe(RxActions.dismissDialog(this))
        );

        // Only a target fragment implementing the interface hears approvals; this second
        // subscription to the approval stream goes through IgnoreOnComplete and is cancelled with
        // the others in onDestroyView.
        if (getTargetFragment() instanceof CategorySelectedObserverProvider) {
            CategorySelectedObserverProvider targetFragment = (CategorySelectedObserverProvider) getTargetFragment();
            subscription.add(presenter.categorySelectionApprovedObservable()
                    .lift(new IgnoreOnComplete<Category>())
                    .subscribe(targetFragment.getCategoryChangedObserver()));
        }
    }

    @Override
    public void onDestroyView() {
        // Detaches presenter streams from views about to be discarded; the presenter stays cached
        // unless cancel, approval or onCancel removed it.
        subscription.unsubscribe();
        super.onDestroyView();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        // Back presses or taps outside cancel without the cancel button, so the cached component
        // must be removed here as well.
        clearComponentState();
    }

    /**
     * After removal, the next onViewCreated builds a new component from the fragment arguments.
     */
    private void clearComponentState() {
        componentStateManager.remove(CategorySelectionFragment.class);
    }

    private void bindViews(View view) {
        categorySelectionViewAnimator = view.findViewById(R.id.category_selection_view_animator);
        doneButton = view.findViewById(R.id.done_button);
        cancelButton = view.findViewById(R.id.cancel_button);
        categoriesView = view.findViewById(R.id.categories_view);
    }

    @NotNull
    private Action1<List<Category>> addCategoryViews(final Observer<Category> categoryPillClickedObserver,
                                                     final Observable<CategorySelectionPresenter.SelectionEvent> selectionEventObservable,
                                                     final Observer<Object> viewsAddedObserver) {
        // For each emitted list, adds one pill per category, wired to the click observer and
        // selection events. It then sends a single signal to viewsAddedObserver and shows the pill
        // view. An empty list adds nothing but still sends the signal and switches the view.
        return new Action1<List<Category>>() {
            @Override
            public void call(List<Category> categories) {
                for (Category category : categories) {
                    CategoryPillView view = CategoryPillView.create(getContext(),
                            category,
                            categoryPillClickedObserver,
                            selectionEventObservable
                    );
                    categoriesView.addView(view);
                }
                // The null value carries no data; only the event itself matters.
                viewsAddedObserver.onNext(null);
                categorySelectionViewAnimator.setDisplayedChild(CATEGORIES_VIEW);
            }
        };
    }

    /**
     * Implemented by a target fragment to receive approved categories through the observer it
     * returns.
     */
    public interface CategorySelectedObserverProvider {
        Observer<Category> getCategoryChangedObserver();
    }

}
