/*
 * Sends and receives the result of a post edit as a local broadcast. getBroadcastIntent wraps the
 * EditPostResponse in an intent, and onReceive checks that intent and hands the response to the
 * subclass. Subclasses only implement onEditedPostReceived and must register for
 * BROADCAST_EDIT_POST.
 */
package com.cydanix.discussions.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.common.base.Preconditions;
import com.cydanix.api.response.discussion.EditPostResponse;

public abstract class EditPostBroadcastReceiver extends BroadcastReceiver {

    /**
     * Action string that receivers need to register for in order to get edit results.
     */
    public static final String BROADCAST_EDIT_POST = "BROADCAST_EDIT_POST_COMPLETED";

    private static final String KEY_EDIT_POST_RESPONSE = "editPostResponse";

    /**
     * The response is stored as a Serializable extra, which onReceive reads back under the same
     * key.
     */
    public static Intent getBroadcastIntent(final EditPostResponse editPostResponse) {
        return new Intent(BROADCAST_EDIT_POST).putExtra(KEY_EDIT_POST_RESPONSE, editPostResponse);
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Throws IllegalStateException if the receiver was registered for any other action.
        Preconditions.checkState(BROADCAST_EDIT_POST.equals(intent.getAction()), "Intent action should be equal to "
                + "BROADCAST_EDIT_POST.");
        Preconditions.checkState(intent.hasExtra(KEY_EDIT_POST_RESPONSE), "Intent should contain KEY_EDIT_POST_RESPONSE extra.");
        // The extra comes back as Serializable, so it is cast back to EditPostResponse.
        onEditedPostReceived((EditPostResponse) intent.getSerializableExtra(KEY_EDIT_POST_RESPONSE));
    }

    protected abstract void onEditedPostReceived(EditPostResponse editPostResponse);
}
