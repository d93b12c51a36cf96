package com.cydanix.discussions.java.presenter;

import com.cydanix.api.model.image.LocalImage;

import rx.Observable;

/**
 * Interface to service responsible for downscaling images
 */
public interface ImageResizer {

    /**
     * Downscale image so it does not exceed width and height.
     * @param localImage Image file that will be downscaled
     * @param maxWidth Width to which image should be downscaled
     * @param maxHeight Height to which image should be downscaled
     * @return Observable emitting the resized image
     */
    Observable<LocalImage> resizeImageToMaxSizeObservable(final LocalImage localImage, final int maxWidth,
                                                          final int maxHeight);
}
