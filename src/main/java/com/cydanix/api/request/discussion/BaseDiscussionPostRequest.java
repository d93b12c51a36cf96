/*
 * Base for discussion requests sent as POST. Gson parses the reply into DiscussionPostResponse
 * unless a subclass overrides getResponseType, and fluent calls return this base type.
 */
package com.cydanix.api.request.discussion;

import com.cydanix.api.request.base.SimpleGsonRequest;
import com.cydanix.api.response.discussion.DiscussionPostResponse;

import java.lang.reflect.Type;

public abstract class BaseDiscussionPostRequest extends SimpleGsonRequest<BaseDiscussionPostRequest,DiscussionPostResponse>
{

    protected BaseDiscussionPostRequest() {
        super(HttpMethod.POST);
    }

    @Override
    protected Type getResponseType() {
        return DiscussionPostResponse.class;
    }
}
