/*
 * Unwraps a Gson-parsed payload whose categories sit under "_embedded" and then "doc:forum", and
 * returns them as a list that is never null. A missing wrapper or a missing inner list gives an
 * immutable empty list, and a present list is returned as parsed.
 */
package com.cydanix.api.response.discussion;

import com.google.gson.annotations.SerializedName;
import com.cydanix.api.model.discussion.CategoryDTO;
import com.cydanix.api.response.BaseResponse;

import java.util.Collections;
import java.util.List;

public class CategoryListResponse extends BaseResponse {
    @SerializedName("_embedded")
    private ForumList wrapper;

    public List<CategoryDTO> getCategoryList() {
        return wrapper != null ? wrapper.getForumList() : Collections.<CategoryDTO>emptyList();
    }

    private static class ForumList {
        @SerializedName("doc:forum")
        private List<CategoryDTO> forumList;

        public List<CategoryDTO> getForumList() {
            if (forumList == null) {
                return Collections.emptyList();
            } else {
                return forumList;
            }
        }
    }
}
