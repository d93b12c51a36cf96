/*
 * Contract for asynchronously producing a share link string from page metadata.
 */
package com.cydanix.library.ui.invitefriends;

import rx.Observable;

public interface InviteFriendsLinkGenerator {
    Observable<String> generateLink(String title, String description, String imageUrl, String canonicalUrl);
}
