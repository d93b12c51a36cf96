/*
 * Shows one category as a tappable pill whose selected state follows selection events. Instances
 * come from create, which stores the category, the click observer and the event stream before init
 * runs, because init reads all three. The plain constructors only inflate the layout and bind
 * nothing. Each click sends the pill's category to the click observer, and each event whose
 * category id equals this pill's id sets the selected state.
 */
package com.cydanix.discussions.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.cydanix.api.model.discussion.Category;
import com.cydanix.discussions.R;
import com.cydanix.discussions.java.presenter.CategorySelectionPresenter;

import rx.Observable;
import rx.Observer;
import rx.functions.Action1;
import rx.functions.Func1;

public class CategoryPillView extends FrameLayout {

    private Category category;
    private Observer<Category> clickObserver;
    private Observable<CategorySelectionPresenter.SelectionEvent> categorySelectionEventObservable;

    /**
     * The fields are assigned right after construction and then init subscribes. Calling init
     * before these assignments would read null fields.
     */
    public static CategoryPillView create(
            Context context,
            Category category,
            Observer<Category> clickObserver,
            Observable<CategorySelectionPresenter.SelectionEvent> categorySelectionEventObservable
    ) {
        CategoryPillView view = new CategoryPillView(context);
        view.category = category;
        view.clickObserver = clickObserver;
        view.categorySelectionEventObservable = categorySelectionEventObservable;
        view.init();
        return view;
    }

    public CategoryPillView(Context context) {
        this(context, null);
    }

    public CategoryPillView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategoryPillView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.category_pill_view, this);
    }

    private void init() {
        ((TextView) findViewById(R.id.category_pill_text)).setText(category.getName());
        // Each click is mapped to this pill's category, so one observer shared by many pills can
        // tell which pill was tapped.
        RxView.clicks(this)
                .map(new Func1<Void, Category>() {
                    @Override
                    public Category call(Void aVoid) {
                        return category;
                    }
                })
                .subscribe(clickObserver);

        categorySelectionEventObservable
                .filter(new Func1<CategorySelectionPresenter.SelectionEvent, Boolean>() {
                    @Override
                    public Boolean call(CategorySelectionPresenter.SelectionEvent event) {
                        // Ids are compared with equals, so events for other categories are
                        // dropped.
                        return event.getCategoryId().equals(category.getId());
                    }
                })
                .subscribe(new Action1<CategorySelectionPresenter.SelectionEvent>() {
                    @Override
                    public void call(CategorySelectionPresenter.SelectionEvent event) {
                        // setSelected on a view group also passes the selected state to its
                        // children, so the text can restyle along with the pill.
                        setSelected(event.isSelected());
                    }
                });
    }
}
