package com.cydanix.singlewikia.push;

import com.google.common.base.Objects;

import java.io.Serializable;

import org.jetbrains.annotations.Nullable;

/**
 * The data of one push message: what the notification shows and the action it opens.
 */
public class PushPayload implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String title;
    @Nullable private final String text;
    private final String action;
    @Nullable private final String causedByUserId;
    @Nullable private final String requestId;

    public PushPayload(String title, @Nullable String text, String action,
                       @Nullable String causedByUserId, @Nullable String requestId) {
        this.title = title;
        this.text = text;
        this.action = action;
        this.causedByUserId = causedByUserId;
        this.requestId = requestId;
    }

    public static PushPayload withAction(PushPayload payload, String action) {
        return new PushPayload(payload.title, payload.text, action, payload.causedByUserId, payload.requestId);
    }

    public String getTitle() {
        return title;
    }

    @Nullable
    public String getText() {
        return text;
    }

    public String getAction() {
        return action;
    }

    @Nullable
    public String getCausedByUserId() {
        return causedByUserId;
    }

    @Nullable
    public String getRequestId() {
        return requestId;
    }

    /**
     * The id of the notification that shows this payload: a new message of the same action replaces it.
     */
    public int getId() {
        return Objects.hashCode(action, requestId);
    }
}
