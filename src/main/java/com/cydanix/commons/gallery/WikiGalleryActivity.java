/*
 * Hosts a WikiGalleryFragment and passes it the event context string that the caller put in the
 * launching intent. Pressing back plays a slide-down exit animation.
 */
package com.cydanix.commons.gallery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.common.base.Preconditions;
import com.cydanix.commons.R;

import org.jetbrains.annotations.NotNull;

public class WikiGalleryActivity extends AppCompatActivity {

    public static final String KEY_IMAGE_PATH = "imagePath";
    public static final String KEY_MIME_TYPE = "mimeType";
    public static final String KEY_IMAGE_WIDTH = "imageWidth";
    public static final String KEY_IMAGE_HEIGHT = "imageHeight";

    private static final String FRAGMENT_TAG = "wiki_gallery_fragment";
    private static final String KEY_EVENT_CONTEXT = "key_event_context";

    /**
     * Start this activity only through this intent: onCreate reads the extras and throws
     * NullPointerException on an intent without them. A null eventContext fails here instead.
     */
    public static Intent getWikiGalleryIntent(Context context, @NotNull String eventContext) {
        return new Intent(context, WikiGalleryActivity.class)
            .putExtra(KEY_EVENT_CONTEXT, Preconditions.checkNotNull(eventContext));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wiki_gallery);

        String eventContext = getIntent().getExtras().getString(KEY_EVENT_CONTEXT);
        // On recreation the fragment manager restores the fragment under FRAGMENT_TAG, so adding
        // it again would stack a second copy.
        if (savedInstanceState == null) {
            WikiGalleryFragment fragment = WikiGalleryFragment.newInstance(eventContext);

            getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment, FRAGMENT_TAG)
                .commit();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super, which normally finishes the activity. The activity beneath holds its
        // position while this one slides down.
        overridePendingTransition(R.anim.hold_position, R.anim.exit_transition_slide_down);
    }
}
