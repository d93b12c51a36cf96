/*
 * Hosts a link preview inside a reply as a two-child animator: a spinner while data is awaited,
 * then the preview card once it is bound. Callers push OpenGraph values into the observer from
 * showOpenGraphDataObserver. Each value is bound to the inner OpenGraphPostView, and the animator
 * switches to the card when a layout was bound. A tap on the remove button emits on the closed
 * observable that callers listen to.
 */
package com.cydanix.discussions.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewAnimator;

import com.jakewharton.rxbinding.view.RxView;
import com.cydanix.api.model.opengraph.OpenGraph;
import com.cydanix.commons.utils.ImageOptimizer;
import com.cydanix.discussions.R;
import com.cydanix.discussions.view.OpenGraphPostView.OpenGraphViewType;

import rx.Observable;
import rx.Observer;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

public class OpenGraphReplyView extends ViewAnimator {

    /**
     * Child indexes in the inflated layout: the spinner first, then the preview card.
     */
    private static final int VA_SPINNER = 0;
    private static final int VA_OPEN_GRAPH_DATA = 1;
    private final PublishSubject<OpenGraph> showOpenGraphDataSubject = PublishSubject.create();
    private final PublishSubject<Void> openGraphViewClosedSubject = PublishSubject.create();
    private final OpenGraphPostView openGraphPostView;

    public OpenGraphReplyView(Context context) {
        this(context, null);
    }

    public OpenGraphReplyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        inflate(getContext(), R.layout.reply_open_graph_layout, this);

        openGraphPostView = (OpenGraphPostView) findViewById(R.id.open_graph_wrapper);
        // One optimizer is made per view and reused for every bind.
        final ImageOptimizer imageOptimizer = new ImageOptimizer(context);

        showOpenGraphDataSubject.subscribe(new Action1<OpenGraph>() {
            @Override
            public void call(OpenGraph openGraph) {
                // Bound as not clickable and with null tracking values, so this call attaches no
                // click listener to the preview.
                OpenGraphViewType type = openGraphPostView.bindOpenGraphData(openGraph, false, null, null, imageOptimizer);
                if (type != OpenGraphViewType.NONE) {
                    setDisplayedChild(VA_OPEN_GRAPH_DATA);
                    // The padding depends on the layout just chosen, so it is applied after each
                    // bind.
                    setCloseButtonPadding(type);
                } else {
                    if (openGraph != null) {
                        // We have data to display but we cannot show them - close the view
                        openGraphViewClosedSubject.onNext(null);
                    }
                }
            }
        });

        // Each tap on the remove view emits a Void item to the closed subject.
        RxView.clicks(findViewById(R.id.open_graph_remove_view))
                .subscribe(openGraphViewClosedSubject);
    }

    public Observer<OpenGraph> showOpenGraphDataObserver() {
        return showOpenGraphDataSubject;
    }

    public Observable<Void> openGraphViewClosedObservable() {
        return openGraphViewClosedSubject;
    }

    @Override
    public void setVisibility(final int visibility) {
        // Only a change from GONE to VISIBLE resets to the spinner; going from INVISIBLE to
        // VISIBLE keeps the shown card.
        if (visibility == View.VISIBLE && getVisibility() == View.GONE) {
            // When view visibility is toggled there is no need to keep last OG data available
            setDisplayedChild(VA_SPINNER);
        }

        super.setVisibility(visibility);
    }

    private void setCloseButtonPadding(final OpenGraphViewType openGraphViewType) {
        // The large-image layout gets no padding; the other layouts get right padding from a
        // dimension resource.
        if (openGraphViewType == OpenGraphViewType.LARGE_IMAGE) {
            openGraphPostView.setPadding(0, 0, 0, 0);
        } else {
            int padding = getResources().getDimensionPixelSize(R.dimen.open_graph_close_button_padding_right);
            openGraphPostView.setPadding(0, 0, padding, 0);
        }
    }
}
