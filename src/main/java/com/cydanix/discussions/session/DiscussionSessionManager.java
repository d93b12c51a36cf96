/*
 * Keeps the current session component and gives out its managers. It starts a session with no user
 * when created and replaces the component whenever startSession is called.
 */
package com.cydanix.discussions.session;

import com.cydanix.commons.di.qualifier.SiteId;
import com.cydanix.discussions.following.FollowManager;
import com.cydanix.discussions.helper.ModerationStateManager;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Manage session scoped component
 */
@Singleton
public class DiscussionSessionManager {

    private final DiscussionSessionComponent.Builder builder;
    /**
     * Replaced on each startSession, so managers fetched earlier still belong to the old session.
     */
    private DiscussionSessionComponent sessionComponent;

    @Inject
    public DiscussionSessionManager(final DiscussionSessionComponent.Builder builder, @SiteId String siteId) {
        this.builder = builder;

        // at the onset the userId is not known so we start with a null user id session.
        startSession(null, siteId);
    }

    /**
     * Builds a fresh component for the given user and site from the same builder. Later calls to
     * the accessors return objects from this new session.
     */
    public void startSession(String userId, String siteId) {
        this.sessionComponent = builder.sessionModule(new DiscussionSessionModule(userId, siteId)).build();
    }

    /**
     * Delegates to whichever component the latest startSession created.
     */
    public FollowManager followingManager() {
        return sessionComponent.followingManager();
    }

    public ModerationStateManager moderationStateManager() {
        return sessionComponent.moderationStateManager();
    }
}
