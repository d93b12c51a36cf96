package com.cydanix.discussions.helper;

import android.content.Intent;

public class DiscussionsIntentHelper {

    private DiscussionsIntentHelper() {

    }

    public static Intent getThreadShareIntent(String shareText, String discussionDomain, String postId) {
        final String postUrl = discussionDomain + "/d/p/" + postId;
        return new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, shareText + " " + postUrl);
    }
}
