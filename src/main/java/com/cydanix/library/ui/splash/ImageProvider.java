/*
 * Exposes, as RxJava observables, an image file and whether one is cached.
 */
package com.cydanix.library.ui.splash;

import java.io.File;

import rx.Observable;

public interface ImageProvider {

    Observable<File> loadImage();

    Observable<Boolean> isImageCached();
}
