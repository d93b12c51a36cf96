package com.cydanix.commons.gallery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cydanix.commons.R;
import com.cydanix.commons.gallery.action.GalleryAction;
import com.cydanix.commons.model.Size;
import com.cydanix.commons.recycler.BaseOnItemTouchListener;
import com.cydanix.commons.utils.FileUtils;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * A grid of the device's images (at least MIN_IMAGE_SIZE px each way) after the gallery actions (camera).
 * The picked image goes back to the caller of WikiGalleryActivity as its path, mime type and size.
 */
public class WikiGalleryFragment extends Fragment {

    private static final String KEY_EVENT_CONTEXT = "eventContext";
    private static final int SPAN_COUNT = 3;
    private static final int MIN_IMAGE_SIZE = 100;
    private static final int REQUEST_CODE_ACTION = 1;
    private static final String DEFAULT_MIME_TYPE = "image/jpeg";
    private static final String KEY_PENDING_IMAGE_PATH = "pendingImagePath";

    private WikiGalleryAdapter adapter;
    private Subscription subscription;
    private GalleryAction pendingAction;
    // the pending action's image when the fragment was made anew while the action ran
    private String pendingImagePath;

    public static WikiGalleryFragment newInstance(String eventContext) {
        Bundle arguments = new Bundle();
        arguments.putString(KEY_EVENT_CONTEXT, eventContext);
        WikiGalleryFragment fragment = new WikiGalleryFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            pendingImagePath = savedInstanceState.getString(KEY_PENDING_IMAGE_PATH);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wiki_gallery, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int itemSize = getResources().getDisplayMetrics().widthPixels / SPAN_COUNT;
        adapter = new WikiGalleryAdapter(getContext(), itemSize);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.gallery_recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), SPAN_COUNT));
        recyclerView.setAdapter(adapter);
        final GestureDetector gestureDetector = new GestureDetector(getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        return true;
                    }
                });
        recyclerView.addOnItemTouchListener(new BaseOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                View child = rv.findChildViewUnder(e.getX(), e.getY());
                if (child != null && gestureDetector.onTouchEvent(e)) {
                    int position = rv.getChildAdapterPosition(child);
                    if (position != RecyclerView.NO_POSITION && adapter.isItemEnabled(position)) {
                        onItemClick(position);
                    }
                }
                return false;
            }
        });

        subscription = new GalleryImagesLoader(getContext().getContentResolver())
                .getImages(MIN_IMAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<WikiGalleryItem>>() {
                    @Override
                    public void call(List<WikiGalleryItem> items) {
                        adapter.replaceItems(items);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        adapter.clearItems();
                    }
                });
    }

    @Override
    public void onDestroyView() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_PENDING_IMAGE_PATH, getPendingImagePath());
    }

    private String getPendingImagePath() {
        return pendingAction != null ? pendingAction.getResultImagePath() : pendingImagePath;
    }

    private void onItemClick(int position) {
        int actionsSize = adapter.getActionsSize();
        if (position < actionsSize) {
            pendingAction = adapter.getActions().get(position);
            pendingAction.perform(this, REQUEST_CODE_ACTION);
        } else {
            WikiGalleryItem item = adapter.getItem(position - actionsSize);
            item.setSelected(true);
            adapter.notifyItemChanged(position);
            finishWithImage(item.getImagePath(), item.getMimeType());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_ACTION && resultCode == Activity.RESULT_OK && getPendingImagePath() != null) {
            String path = getPendingImagePath();
            finishWithImage(path, FileUtils.getMimeTypeOrDefault(path, DEFAULT_MIME_TYPE));
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void finishWithImage(String imagePath, String mimeType) {
        Size size = FileUtils.getImageSize(imagePath);
        Intent result = new Intent()
                .putExtra(WikiGalleryActivity.KEY_IMAGE_PATH, imagePath)
                .putExtra(WikiGalleryActivity.KEY_MIME_TYPE, mimeType)
                .putExtra(WikiGalleryActivity.KEY_IMAGE_WIDTH, size.getWidth())
                .putExtra(WikiGalleryActivity.KEY_IMAGE_HEIGHT, size.getHeight());
        getActivity().setResult(Activity.RESULT_OK, result);
        getActivity().finish();
    }
}
