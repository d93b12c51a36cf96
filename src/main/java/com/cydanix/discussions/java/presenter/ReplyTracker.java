/*
 * Eight argument-free void callbacks that callers invoke as reply-screen events occur, such as
 * button clicks, entered content or deleted images.
 */
package com.cydanix.discussions.java.presenter;

public interface ReplyTracker {

    void onBackButtonClicked();

    void onReplyViewOpened();

    void onUpButtonClicked();

    void onPostButtonClicked();

    void onContentEntered();

    void onPostImageDeleted();

    void onReplyImageDeleted();

    void contentLinkCreate();

}
