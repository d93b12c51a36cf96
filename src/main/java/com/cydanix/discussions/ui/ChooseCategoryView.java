/*
 * A category picker widget that switches between an add-category child and a pill showing the
 * chosen category's name. Two BehaviorSubjects hold its state. A non-null Category pushed into one
 * sets the pill text and shows the pill. A Boolean pushed into the other styles the pill and turns
 * clicks on both children on or off. Callers push values through the exposed observers and listen
 * for taps through one merged observable; the latest value of each subject is saved with the view
 * state and replayed on restore.
 */
package com.cydanix.discussions.ui;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.jakewharton.rxbinding.view.RxView;
import com.cydanix.api.model.discussion.Category;
import com.cydanix.api.rx.RxFunctions;
import com.cydanix.commons.view.MaskImageView;
import com.cydanix.discussions.R;

import rx.Observable;
import rx.Observer;
import rx.functions.Action1;
import rx.subjects.BehaviorSubject;

public class ChooseCategoryView extends ViewAnimator {
    /**
     * Child index of the pill inside this ViewAnimator.
     */
    private final static int VIEW_CATEGORY_PILL = 1;

    private View addCategoryView;
    private View categoryPillView;
    private TextView categoryPillTextView;
    private MaskImageView categoryPillCloseIcon;

    /**
     * BehaviorSubjects keep their latest value, so onSaveInstanceState and late subscribers both
     * see the current state.
     */
    private BehaviorSubject<Category> categoryChangedSubject = BehaviorSubject.create();
    private BehaviorSubject<Boolean> categorySelectionEnabledSubject = BehaviorSubject.create();

    public ChooseCategoryView(final Context context) {
        this(context, null);
    }

    public ChooseCategoryView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    private void initialize() {
        inflate(getContext(), R.layout.choose_category_view, this);

        addCategoryView = findViewById(R.id.add_category);
        categoryPillView = findViewById(R.id.category_pill);
        categoryPillTextView = (TextView) findViewById(R.id.category_pill_text);
        categoryPillCloseIcon = (MaskImageView) findViewById(R.id.category_pill_close_icon);

        // Null categories are filtered out, so pushing null leaves the pill text and the displayed
        // child unchanged.
        categoryChangedSubject
                .filter(RxFunctions.isNotNull())
                .subscribe(new Action1<Category>() {
                    @Override
                    public void call(final Category category) {
                        categoryPillTextView.setText(category.getName());
                        setDisplayedChild(VIEW_CATEGORY_PILL);
                    }
                });

        categorySelectionEnabledSubject
                .filter(RxFunctions.isNotNull())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(final Boolean enabled) {
                        categoryPillCloseIcon.setVisibility(enabled ? VISIBLE : GONE);
                        categoryPillView.setBackgroundResource(enabled
                                ? R.drawable.category_picker_item_bg
                                : R.drawable.category_picker_item_disabled_bg);

                        // When enabled, the text and close-icon mask use white over the active
                        // background; when disabled, both use the other color to match the
                        // disabled background.
                        final int colorResId = enabled ? R.color.white : R.color.wikia_color_4;
                        final int textColor = ContextCompat.getColor(getContext(), colorResId);
                        categoryPillCloseIcon.setMaskColor(textColor);
                        categoryPillTextView.setTextColor(textColor);

                        addCategoryView.setEnabled(enabled);
                        categoryPillView.setEnabled(enabled);
                    }
                });
    }

    /**
     * Taps on the add view and on the pill feed one stream, so tapping the pill counts the same as
     * tapping the add view. Disabled views do not deliver clicks, so nothing is emitted while
     * selection is disabled.
     */
    public Observable<Void> addCategoryClicksObservable() {
        return Observable.merge(
                RxView.clicks(addCategoryView),
                RxView.clicks(categoryPillView));
    }

    /**
     * Returns the same subject that the observable getter exposes, so values pushed here update
     * the pill and also reach external subscribers.
     */
    public Observer<Category> getCategoryChangedObserver() {
        return categoryChangedSubject;
    }

    public Observable<Category> getCategoryChangedObservable() {
        return categoryChangedSubject;
    }

    public Observer<Boolean> getCategorySelectionEnabledObserver() {
        return categorySelectionEnabledSubject;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        // If nothing was ever pushed, the enabled flag is saved as true, because only an explicit
        // FALSE counts as disabled. The category may be saved as null.
        return new CategorySavedState(superState,
                categoryChangedSubject.getValue(),
                !Boolean.FALSE.equals(categorySelectionEnabledSubject.getValue()));
    }

    @Override
    protected void onRestoreInstanceState(final Parcelable state) {
        if (state instanceof CategorySavedState) {
            final CategorySavedState categorySavedState = (CategorySavedState) state;
            super.onRestoreInstanceState(categorySavedState.getSuperState());

            // Replays the saved values through the subjects so the existing subscriptions restyle
            // the view. A null category is filtered out, so the add view stays shown.
            categoryChangedSubject.onNext(categorySavedState.category);
            categorySelectionEnabledSubject.onNext(categorySavedState.isEnabled);
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    /**
     * Category travels through the parcel as a Serializable.
     */
    private static class CategorySavedState extends BaseSavedState {
        private final Category category;
        private final boolean isEnabled;

        public static final Creator<CategorySavedState> CREATOR =
                new Creator<CategorySavedState>() {
                    @Override
                    public CategorySavedState createFromParcel(Parcel in) {
                        return new CategorySavedState(in);
                    }

                    @Override
                    public CategorySavedState[] newArray(int size) {
                        return new CategorySavedState[size];
                    }
                };

        public CategorySavedState(final Parcelable superState,
                                  final Category category,
                                  final boolean isEnabled) {
            super(superState);
            this.category = category;
            this.isEnabled = isEnabled;
        }

        /**
         * Reads fields in the order writeToParcel writes them: super state, then category, then
         * the enabled flag.
         */
        public CategorySavedState(final Parcel in) {
            super(in);
            category = (Category) in.readSerializable();
            isEnabled = in.readInt() == 1;
        }

        @Override
        public void writeToParcel(final Parcel out, final int flags) {
            super.writeToParcel(out, flags);
            out.writeSerializable(category);
            // The boolean is stored as an int, 1 for true and 0 for false, which the parcel
            // constructor turns back into a boolean.
            out.writeInt(isEnabled ? 1 : 0);
        }
    }
}
