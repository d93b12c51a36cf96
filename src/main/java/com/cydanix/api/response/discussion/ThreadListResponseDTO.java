/*
 * Gson target for a thread page, with threads under "_embedded"/"threads" and paging under
 * "_links". getThreadList never returns null: it falls back to one shared list when either level
 * is missing.
 */
package com.cydanix.api.response.discussion;

import com.google.gson.annotations.SerializedName;
import com.cydanix.api.model.discussion.LinksWrapperDTO;
import com.cydanix.api.model.discussion.ThreadDTO;
import com.cydanix.api.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class ThreadListResponseDTO extends BaseResponse {

    /**
     * Shared by all instances and returned directly, so callers must not add to it, or the
     * additions would appear in every later fallback result.
     */
    private static final List<ThreadDTO> EMPTY_ARRAY_LIST = new ArrayList<>();
    @SerializedName("_embedded")
    private ThreadList wrapper;

    @SerializedName("_links")
    private LinksWrapperDTO linksWrapper;

    public List<ThreadDTO> getThreadList() {
        return wrapper == null || wrapper.getThreadList() == null ? EMPTY_ARRAY_LIST : wrapper.getThreadList();
    }

    public String getNextLink() {
        return linksWrapper != null ? linksWrapper.getNext() : null;
    }

    private static class ThreadList {
        @SerializedName("threads")
        private List<ThreadDTO> threadList;

        public List<ThreadDTO> getThreadList() {
            return threadList;
        }
    }
}
