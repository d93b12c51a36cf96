/*
 * Converts a PostCreatorDTO from the API into a PostCreator, turning the DTO's badge permission
 * string into a Badge through a fixed lookup table.
 */
package com.cydanix.api.model.discussion;

import com.google.common.collect.ImmutableMap;

import java.util.Map;

public class PostCreatorTransformation {

    private static final Map<String, PostCreator.Badge> BADGES = new ImmutableMap.Builder<String, PostCreator.Badge>()
            .put("badge:staff", PostCreator.Badge.STAFF)
            .put("badge:helper", PostCreator.Badge.HELPER)
            .put("badge:sysop", PostCreator.Badge.ADMIN)
            .put("badge:threadmoderator", PostCreator.Badge.DISCUSSIONS_MODERATOR)
            .put("badge:vstf", PostCreator.Badge.VSTF)
            .put("badge:global-discussions-moderator", PostCreator.Badge.GLOBAL_MODERATOR)
            .build();

    private PostCreatorTransformation() {
    }

    /**
     * A string that is not in BADGES, or a null one, gives a null badge; "badge:sysop", for
     * example, gives ADMIN. A null id in the DTO makes the PostCreator constructor throw.
     */
    public static PostCreator transform(PostCreatorDTO dto) {
        PostCreator.Badge badge = BADGES.get(dto.getBadgePermission());

        return new PostCreator(dto.getId(), dto.getName(), dto.getAvatarUrl(), badge);
    }
}
