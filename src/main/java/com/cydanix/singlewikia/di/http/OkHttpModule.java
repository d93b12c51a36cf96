/*
 * Dagger module that builds the HTTP stack: two disk caches under one directory, three
 * OkHttpClient singletons and one Retrofit. The unqualified and @WikiaServices clients share the
 * default cache, 30-second timeouts and the constructor's interceptors. The services client adds
 * AuthInterceptor last and backs Retrofit, whose base URL comes from ServicesUrlProvider. The
 * @ForGlide client uses the image cache, two fixed interceptors and OkHttp's default timeouts.
 * Each client passes through setSslSocketFactory, which keeps the default socket factory if the
 * platform trust store can't be used.
 */
package com.cydanix.singlewikia.di.http;

import android.content.Context;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.gson.Gson;
import com.cydanix.api.TLSSocketFactory;
import com.cydanix.commons.di.qualifier.ForApplication;
import com.cydanix.singlewikia.config.ServicesUrlProvider;
import com.cydanix.singlewikia.interceptor.ThreadStatsTagInterceptor;
import com.cydanix.singlewikia.interceptor.VignetteInterceptor;

import dagger.Provides;

import java.io.File;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.inject.Singleton;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import org.jetbrains.annotations.NotNull;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@dagger.Module
public class OkHttpModule {

    private static final long DEFAULT_TIMEOUT_SECONDS = 30L;

    /**
     * 25 * 1024 * 1024 = 26,214,400 bytes (25 MiB) before the default cache evicts entries.
     */
    private static final long CACHE_SIZE = 25 * 1024 * 1024;

    /**
     * Double the default: 52,428,800 bytes (50 MiB).
     */
    private static final long IMAGE_CACHE_SIZE = CACHE_SIZE * 2;

    private final Logger logger = Logger.getLogger("wikia-api");

    /**
     * Immutable copy, so later changes to the caller's collection don't reach clients built here.
     */
    private final List<Interceptor> interceptors;

    @NotNull
    private final File cacheDir;

    public OkHttpModule(@NotNull File cacheDir, Collection<Interceptor> interceptors) {
        this.cacheDir = Preconditions.checkNotNull(cacheDir);
        // Fails at construction with NullPointerException on a null collection or a null element,
        // since ImmutableList rejects nulls.
        this.interceptors = ImmutableList.copyOf(interceptors);
    }

    @Provides
    @Singleton
    public OkHttpClient provideOkHttp(Cache cache) {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.cache(cache)
                .connectTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS);

        // Added as application interceptors in list order; OkHttp runs them before its cache, so
        // they also see calls the cache answers.
        for (final Interceptor interceptor : interceptors) {
            builder.addInterceptor(interceptor);
        }

        setSslSocketFactory(builder);

        return builder.build();
    }

    @WikiaServices
    @Provides
    @Singleton
    public OkHttpClient provideWikiaServicesOkHttp(Cache cache, AuthInterceptor authInterceptor) {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.cache(cache)
                .connectTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS);

        for (final Interceptor interceptor : interceptors) {
            builder.addInterceptor(interceptor);
        }
        // Last in the chain, so the earlier interceptors see the request before the Cookie header
        // is added.
        builder.addInterceptor(authInterceptor);

        setSslSocketFactory(builder);

        return builder.build();
    }

    /**
     * Unscoped and stateless; the token is read afresh on every request.
     */
    @Provides
    public AuthInterceptor provideAuthInterceptor() {
        return new AuthInterceptor();
    }

    @ForGlide
    @Provides
    @Singleton
    public OkHttpClient provideGlideOkHttp(@ForApplication Context context, @ImageCache Cache cache) {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // No timeouts are set here, so image requests use OkHttp's defaults rather than the
        // 30-second values.
        builder.addInterceptor(new VignetteInterceptor(context.getPackageName()));
        builder.addInterceptor(new ThreadStatsTagInterceptor());

        builder.cache(cache);

        setSslSocketFactory(builder);

        return builder.build();
    }

    @Provides
    @Singleton
    public Cache provideCache() {
        // Uses a separate directory from imageCache, so each size limit is enforced on its own.
        File cacheFile = new File(cacheDir, "cache");
        return new Cache(cacheFile, CACHE_SIZE);
    }

    @ImageCache
    @Provides
    @Singleton
    public Cache provideImageCache() {
        File cacheFile = new File(cacheDir, "imageCache");
        return new Cache(cacheFile, IMAGE_CACHE_SIZE);
    }

    /**
     * Builds trust managers from the platform's default store (null KeyStore) and installs a
     * TLSSocketFactory over them, paired with the same X509TrustManager.
     */
    private void setSslSocketFactory(OkHttpClient.Builder builder) {
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // Anything other than exactly one X509TrustManager is thrown and caught below; the
            // default socket factory stays in place and only a warning is logged.
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers: "
                        + Arrays.toString(trustManagers));
            }
            builder.sslSocketFactory(new TLSSocketFactory(trustManagers), (X509TrustManager) trustManagers[0]);
        } catch (KeyManagementException | NoSuchAlgorithmException | KeyStoreException | IllegalStateException e) {
            logger.log(Level.WARNING, "Tsl 1.2 could not be enabled, message: " + e.getMessage());
        }
    }

    @Provides
    @Singleton
    ServicesUrlProvider providesServicesUrlProvider() {
        return new ServicesUrlProvider(true);
    }

    @Provides
    @Singleton
    Retrofit provideRetrofit(@WikiaServices OkHttpClient okHttpClient, ServicesUrlProvider servicesUrlProvider, Gson gson) {
        // The base URL is read once here; Retrofit rejects a base URL whose path doesn't end in
        // '/'.
        return new Retrofit.Builder()
                .baseUrl(servicesUrlProvider.getUrl())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(okHttpClient)
                .build();
    }

}
