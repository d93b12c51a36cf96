/*
 * Three yes-or-no queries on whether video, communities and discussions are available.
 */
package com.cydanix.library.util;

public interface OnboardingDataProvider {
    boolean hasVideo();
    boolean hasCommunities();
    boolean hasDiscussions();
}
