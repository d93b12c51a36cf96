/*
 * Builds a shareable short link for invite-friends content through the Branch SDK and returns it
 * lazily as an Observable.
 */
package com.cydanix.singlewikia.invitefriends;

import android.content.Context;

import com.cydanix.library.ui.invitefriends.InviteFriendsLinkGenerator;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.LinkProperties;

import rx.Observable;
import rx.functions.Func0;

public class BranchInviteFriendsLinkGenerator implements InviteFriendsLinkGenerator {

    private final Context context;

    public BranchInviteFriendsLinkGenerator(final Context context) {
        this.context = context;
    }

    @Override
    public Observable<String> generateLink(final String canonicalId,
                                           final String title,
                                           final String channel,
                                           final String feature) {
        // defer postpones building the Branch object and the link until subscription, and each
        // subscription builds a fresh one, so calling generateLink alone does no work.
        return Observable.defer(new Func0<Observable<String>>() {
            @Override
            public Observable<String> call() {
                final BranchUniversalObject branchUniversalObject = new BranchUniversalObject()
                        .setCanonicalIdentifier(canonicalId)
                        .setTitle(title)
                        .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC);
                // getShortUrl returns the URL directly, so it runs on whatever thread subscribes;
                // the Observable emits that single string and completes.
                return Observable.just(branchUniversalObject.getShortUrl(
                        context, createLinkProperties(channel, feature), true));
            }
        });
    }

    private LinkProperties createLinkProperties(final String channel, final String feature) {
        return new LinkProperties()
                .setChannel(channel)
                .setFeature(feature);
    }
}
