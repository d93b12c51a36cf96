/*
 * Binds the objects of a session to that session's user id and site id.
 */
package com.cydanix.discussions.session;

import com.cydanix.commons.scheduler.SchedulerProvider;
import com.cydanix.discussions.following.DiscussionFollowRequester;

import dagger.Module;
import dagger.Provides;

@Module
public class DiscussionSessionModule {

    /**
     * Can be null before the user is known, and is passed as given to the follow requester.
     */
    private final String userId;

    private final String siteId;

    public DiscussionSessionModule(String userId, String siteId) {
        this.userId = userId;
        this.siteId = siteId;
    }

    @Provides
    @DiscussionSessionScope
    public DiscussionFollowRequester provideFollowRequester(SchedulerProvider schedulerProvider) {
        // The requester is scoped, so one instance is shared within a session component; the fixed
        // string names the kind of item being followed.
        return new DiscussionFollowRequester(userId, "discussion-thread", schedulerProvider);
    }
}
