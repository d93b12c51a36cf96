/*
 * Plays one video full screen. onCreate injects the tracker and presenter, wires the VideoView
 * listeners and the presenter's three streams, then asks the presenter for a url. A url sets the
 * video source; once prepared, the spinner hides and playback seeks to the saved position and
 * starts. While the screen is resumed, a handler polls once a second, reporting progress and
 * turning play and pause changes into tracker events. Completion reports the end and closes the
 * screen, and any error shows a toast and closes it.
 */
package com.cydanix.commons.jwplayer;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.cydanix.commons.R;
import com.cydanix.commons.di.SubcomponentBuilders;
import com.cydanix.commons.utils.VideoTracker;

import javax.inject.Inject;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * The full-screen player of JW Player videos: plays the source the presenter picks in a VideoView with
 * media controls, and reports views, plays, pauses, progress and ends to the VideoTracker.
 */
public class JwPlayerActivity extends AppCompatActivity {

    /**
     * Intent extra keys, plus the saved-state key for the playback position in milliseconds.
     */
    private static final String KEY_URL = "url";
    private static final String KEY_VIDEO_ID = "videoId";
    private static final String KEY_POSITION = "position";
    /**
     * Period of progressRunnable's polling.
     */
    private static final long PROGRESS_INTERVAL_MS = 1000;

    @Inject
    VideoTracker videoTracker;
    @Inject
    JwPlayerPresenter jwPlayerPresenter;

    private final CompositeSubscription subscription = new CompositeSubscription();
    private final Handler handler = new Handler();
    private VideoView videoView;
    private View progressView;
    private View noConnectionView;
    /**
     * Where onPrepared seeks to: 0 on a fresh start, otherwise the position recorded by onPause or
     * restored from saved state.
     */
    private int startPosition;
    /**
     * Whether the previous poll saw the video playing; play and pause events are sent only when
     * this flips, so each change is reported once.
     */
    private boolean wasPlaying;

    /**
     * Reposts itself on every run until onPause removes it. For example, if a poll finds the video
     * playing while wasPlaying is false, it reports progress, sets the flag and sends videoPlay.
     * Later playing polls report only progress, and the first poll after a stop sends videoPause
     * once.
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (videoView.isPlaying()) {
                videoTracker.videoComplete(videoView.getCurrentPosition(), videoView.getDuration());
                if (!wasPlaying) {
                    wasPlaying = true;
                    videoTracker.videoPlay();
                }
            } else if (wasPlaying) {
                wasPlaying = false;
                videoTracker.videoPause();
            }
            handler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    /**
     * The videoId may be empty, in which case the presenter plays the url directly instead of
     * looking up details.
     */
    public static Intent getIntent(Context context, String url, String videoId) {
        return new Intent(context, JwPlayerActivity.class)
                .putExtra(KEY_URL, url)
                .putExtra(KEY_VIDEO_ID, videoId);
    }

    public String getVideoId() {
        return getIntent().getStringExtra(KEY_VIDEO_ID);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection comes before anything else in onCreate. The application context must implement
        // SubcomponentBuilders, or the cast throws ClassCastException.
        super.onCreate(savedInstanceState);
        ((JwPlayerActivityComponent.Builder) ((SubcomponentBuilders) getApplicationContext())
                .getActivityComponentBuilder(JwPlayerActivity.class))
                .module(new JwPlayerActivityComponent.JwPlayerActivityModule(this))
                .build()
                .injectMembers(this);

        setContentView(R.layout.activity_jw_player);
        progressView = findViewById(R.id.progress_bar);
        noConnectionView = findViewById(R.id.no_network);
        videoView = (VideoView) findViewById(R.id.jw_player_video);
        // Adds the on-screen play, pause and seek controls.
        videoView.setMediaController(new MediaController(this));
        // A recreated screen resumes from its saved position; a new one starts at 0.
        startPosition = savedInstanceState == null ? 0 : savedInstanceState.getInt(KEY_POSITION);

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                progressView.setVisibility(View.GONE);
                // Seeks before start, so a recreated screen continues where it was rather than
                // from the beginning.
                videoView.seekTo(startPosition);
                videoView.start();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                videoTracker.videoEnd();
                finish();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                showError();
                // Returning true marks the error as handled, so VideoView neither shows its own
                // dialog nor calls the completion listener, which would otherwise also report an
                // end.
                return true;
            }
        });
        noConnectionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries the whole load from the no-connection view.
                loadVideo();
            }
        });

        subscription.addAll(
                jwPlayerPresenter.videoUrlObservable().subscribe(new Action1<String>() {
                    @Override
                    public void call(String url) {
                        // Setting the uri makes the VideoView prepare it; playback begins in
                        // onPrepared.
                        videoView.setVideoURI(Uri.parse(url));
                    }
                }),
                jwPlayerPresenter.noConnectionObservable().subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        progressView.setVisibility(View.GONE);
                        noConnectionView.setVisibility(View.VISIBLE);
                    }
                }),
                jwPlayerPresenter.errorObservable().subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        showError();
                    }
                }));

        // Must come after the subscriptions. The no-connection and empty-url paths emit
        // synchronously on PublishSubjects, which drop events when nobody is subscribed.
        loadVideo();
        // The view event is sent only for a new screen, not when the activity is recreated from
        // saved state.
        if (savedInstanceState == null) {
            videoTracker.videoView();
        }
    }

    private void loadVideo() {
        noConnectionView.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
        jwPlayerPresenter.loadVideo(getVideoId(), getIntent().getStringExtra(KEY_URL));
    }

    private void showError() {
        Toast.makeText(this, R.string.video_playback_error, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts polling at once; onPause removes the callback, so polling runs only while the
        // screen is resumed.
        handler.post(progressRunnable);
    }

    @Override
    protected void onPause() {
        // Stops polling first, so the runnable cannot send a second pause event after this one.
        handler.removeCallbacks(progressRunnable);
        if (videoView.isPlaying()) {
            videoView.pause();
            // Sent directly because wasPlaying is reset next, so the poller will not report this
            // pause later.
            videoTracker.videoPause();
        }
        wasPlaying = false;
        // Kept for the next onPrepared seek and for onSaveInstanceState.
        startPosition = videoView.getCurrentPosition();
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the position last recorded by onPause.
        outState.putInt(KEY_POSITION, startPosition);
    }

    @Override
    protected void onDestroy() {
        // Clearing the view subscriptions and cancelling the presenter's pending request keeps a
        // late result from reaching a destroyed activity.
        subscription.clear();
        jwPlayerPresenter.unsubscribe();
        super.onDestroy();
    }
}
