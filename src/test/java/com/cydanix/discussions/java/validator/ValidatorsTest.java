/*
 * Checks the rules of the validators that ValidatorFactory makes for each ReplyPresenter action
 * type, calling isValid with category, title, text, link, image and permissions. A new thread
 * needs a category, a title and some content, while a reply needs only text, an image or a link.
 * An edit must also differ from the original content passed to the factory.
 */
package com.cydanix.discussions.java.validator;

import com.cydanix.api.model.discussion.Category;
import com.cydanix.api.model.discussion.PostPermissions;
import com.cydanix.api.model.discussion.PostPermissionsBuilder;
import com.cydanix.api.model.image.RemoteImage;
import com.cydanix.api.model.opengraph.OpenGraph;
import com.cydanix.discussions.java.data.EditablePostContent;
import com.cydanix.discussions.java.presenter.ReplyPresenter.ActionType;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ValidatorsTest {
    private final Category category = new Category("11", "General");
    private final PostPermissions permissions = new PostPermissionsBuilder().build();
    private final RemoteImage image = new RemoteImage("https://img/a.png", 100, 100, "image/png");
    private final OpenGraph link = new OpenGraph("https://example.org");

    @Test
    public void newThreadNeedsTitleCategoryAndSomeContent() {
        // New posts have no original content, so the factory gets null.
        Validator v = ValidatorFactory.create(ActionType.CREATE_THREAD, null);
        assertTrue(v.isValid(category, "Title", "Body", null, null, permissions));
        assertFalse(v.isValid(category, "", "Body", null, null, permissions));
        assertFalse(v.isValid(null, "Title", "Body", null, null, permissions));
        assertFalse(v.isValid(category, "Title", "", null, null, permissions));
        // Empty text is allowed once an image or a link gives the post content.
        assertTrue(v.isValid(category, "Title", "", null, image, permissions));
        assertTrue(v.isValid(category, "Title", "", link, null, permissions));
    }

    @Test
    public void replyNeedsTextImageOrLinkOnly() {
        Validator v = ValidatorFactory.create(ActionType.ADD_REPLY, null);
        // Category and title are ignored for replies, so null is accepted for both.
        assertTrue(v.isValid(null, null, "Reply", null, null, permissions));
        assertTrue(v.isValid(null, null, null, null, image, permissions));
        assertTrue(v.isValid(null, null, null, link, null, permissions));
        assertFalse(v.isValid(null, null, "", null, null, permissions));
    }

    @Test
    public void editsMustChangeSomething() {
        EditablePostContent thread = new EditablePostContent(category, "Title", "Body", null, null, permissions);
        Validator editThread = ValidatorFactory.create(ActionType.EDIT_THREAD, thread);
        // Identical to the original means nothing changed, so it is invalid.
        assertFalse(editThread.isValid(category, "Title", "Body", null, null, permissions));
        assertTrue(editThread.isValid(category, "New title", "Body", null, null, permissions));
        // A changed but empty title still fails the new-thread rule.
        assertFalse(editThread.isValid(category, "", "Body", null, null, permissions));

        EditablePostContent reply = new EditablePostContent(null, "", "Reply", null, null, permissions);
        Validator editReply = ValidatorFactory.create(ActionType.EDIT_REPLY, reply);
        assertFalse(editReply.isValid(null, "", "Reply", null, null, permissions));
        // Adding an image counts as a change even when the text is the same.
        assertTrue(editReply.isValid(null, "", "Reply", null, image, permissions));
    }
}
