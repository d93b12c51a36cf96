/*
 * Fetches wiki details through a request object and downloads an image over HTTP with OkHttp,
 * wrapping the open body stream together with its URL. getSpecialPromoImage defers the blocking
 * call until subscription and emits the result, which is null when the download fails.
 */
package com.cydanix.library.ui.splash;

import com.cydanix.api.request.WikiDetailsRequest;
import com.cydanix.api.response.WikiResponse;
import com.cydanix.api.util.Preconditions;

import java.io.IOException;
import java.io.InputStream;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.functions.Func0;

@Singleton
public class WikiDetailsProvider {

    private final OkHttpClient okHttpClient;

    @Inject
    public WikiDetailsProvider(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
    }

    public Observable<WikiResponse> getWikiDetails(String wikiId) {
        return new WikiDetailsRequest()
                .id(wikiId)
                .callObservable();
    }

    public Observable<ImageResponse> getSpecialPromoImage(@NotNull final String imageUrl) {
        return Observable.defer(new Func0<Observable<ImageResponse>>() {
            @Override
            public Observable<ImageResponse> call() {
                // The execute() call in fetchImageResponse blocks whichever thread subscribes, so
                // callers choose the thread through their scheduler.
                return Observable.just(fetchImageResponse(imageUrl));
            }
        });
    }

    private ImageResponse fetchImageResponse(@NotNull final String imageUrl) {
        final Request request = new Request.Builder()
                .url(Preconditions.checkNotEmpty(imageUrl))
                .build();
        try {
            // Synchronous call. An IOException or a response outside the 2xx range falls through
            // to return null.
            Response response = okHttpClient.newCall(request).execute();

            if (response.isSuccessful()) {
                // The body stream stays open and is owned by the returned ImageResponse, so the
                // consumer must close it.
                return new ImageResponse(response.body().byteStream(), imageUrl);
            }

        } catch (IOException ignore) {
        }

        return null;
    }

    /**
     * Carries an open image stream and the URL it was downloaded from. Storage compares that URL
     * to decide whether to replace the saved image.
     */
    public static class ImageResponse {
        private final InputStream imageStream;
        private final String imageUrl;

        public ImageResponse(InputStream imageStream, String imageUrl) {
            this.imageStream = imageStream;
            this.imageUrl = imageUrl;
        }

        public InputStream getImageStream() {
            return imageStream;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
