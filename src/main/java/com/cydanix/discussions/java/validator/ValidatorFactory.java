package com.cydanix.discussions.java.validator;

import com.cydanix.discussions.java.data.EditablePostContent;
import com.cydanix.discussions.java.presenter.ReplyPresenter;

public class ValidatorFactory {

    private ValidatorFactory() {
    }

    /**
     * Creates concrete validator according to action type.
     *
     * @param actionType  Defines post creation action.
     * @param postContent Post content to be used to validate edit form. It's null for other actions.
     * @return Validator matching action type.
     */
    public static Validator create(ReplyPresenter.ActionType actionType, EditablePostContent postContent) {
        // One ContentValidator is created per call and handed to whichever validator is returned.
        ContentValidator contentValidator = new ContentValidator();
        // Only the edit validators use postContent, so it may be null for the add actions. A null
        // actionType throws NullPointerException here.
        switch (actionType) {
            case CREATE_THREAD:
                return new AddThreadValidator(contentValidator);
            case ADD_REPLY:
                return new AddReplyValidator(contentValidator);
            case EDIT_THREAD:
                return new EditThreadValidator(contentValidator, postContent);
            case EDIT_REPLY:
                return new EditReplyValidator(contentValidator, postContent);
            // Reached only by an ActionType constant not listed above.
            default:
                throw new IllegalArgumentException("Invalid action type");
        }
    }
}
