/*
 * Makes Glide fetch every GlideUrl through the app's own OkHttp client, taken from the
 * application's dependency component, and leaves Glide's default options unchanged.
 */
package com.cydanix.singlewikia.app;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

import okhttp3.OkHttpClient;

public class GlideSetup implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide) {

        // appComponent() is null until the application's onCreate builds the component, so this
        // call fails if Glide sets itself up before then.
        OkHttpClient okHttpClient = SingleWikiaApplication.get(context).appComponent().provideGlideOkHttp();
        glide.register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(okHttpClient));
    }
}
