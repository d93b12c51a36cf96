/*
 * Renders the placeholder row for an empty post list. It picks one of two children of a
 * ViewAnimator depending on whether the item belongs to the owner's profile. The adapter uses
 * matches to route EmptyPostContributionsAdapterItem objects here and calls createViewHolder to
 * inflate the layout. Then bind flips the animator and, for the owner, forwards taps on the
 * create-post button to the listener given at construction.
 */
package com.cydanix.singlewikia.ui.profile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewAnimator;

import com.cydanix.commons.recycler.universal.BaseViewHolder;
import com.cydanix.commons.recycler.universal.ItemWrapper;
import com.cydanix.commons.recycler.universal.ViewHolderManager;
import com.cydanix.commons.utils.RxUiUtil;
import com.cydanix.library.ui.profile.EmptyPostContributionsAdapterItem;
import com.cydanix.singlewikia.R;

import javax.annotation.Nonnull;

import rx.functions.Action1;

public class EmptyPostContributionsAdapterManager implements ViewHolderManager {

    /**
     * Child indexes in the ViewAnimator of the empty_post_contributions layout; they must follow
     * the order of its children.
     */
    private static final int VIEW_CREATE_POST = 0;
    private static final int VIEW_NO_POSTS_AND_REPLIES = 1;
    private final CreatePostButtonClickListener createPostButtonClickListener;

    /**
     * Callback for the host screen, invoked from the click stream of the create-post button.
     */
    public interface CreatePostButtonClickListener {
        void createPostClicked();
    }

    public EmptyPostContributionsAdapterManager(
        CreatePostButtonClickListener createPostButtonClickListener) {
        this.createPostButtonClickListener = createPostButtonClickListener;
    }

    @Override
    public boolean matches(@Nonnull Object object) {
        return object instanceof EmptyPostContributionsAdapterItem;
    }

    @Nonnull
    @Override
    public BaseViewHolder createViewHolder(@Nonnull ViewGroup parent, @Nonnull LayoutInflater inflater) {
        return new EmptyPostContributionsViewHolder(inflater.inflate(R.layout.empty_post_contributions, parent, false));
    }

    private final class EmptyPostContributionsViewHolder extends BaseViewHolder<ItemWrapper<EmptyPostContributionsAdapterItem>> {

        private final ViewAnimator viewAnimator;
        private final View createPostButton;

        public EmptyPostContributionsViewHolder(@Nonnull View view) {
            super(view);
            viewAnimator = (ViewAnimator) view.findViewById(R.id.view_animator);
            createPostButton = view.findViewById(R.id.create_post_button);
        }

        @Override
        public void bind(ItemWrapper<EmptyPostContributionsAdapterItem> emptyPostContributionsAdapterItem) {
            // Owners see the create-post child, whose button clicks reach
            // createPostButtonClickListener. Other viewers see the no-posts-and-replies child and
            // get no click wiring.
            if (emptyPostContributionsAdapterItem.getItem().isOwnerProfile()) {
                showView(VIEW_CREATE_POST);

                RxUiUtil.clicks(createPostButton)
                        .subscribe(new Action1<Object>() {
                            @Override
                            public void call(Object o) {
                                createPostButtonClickListener.createPostClicked();
                            }
                        });
            } else {
                showView(VIEW_NO_POSTS_AND_REPLIES);
            }
        }

        protected void showView(int pos) {
            viewAnimator.setDisplayedChild(pos);
        }
    }
}
