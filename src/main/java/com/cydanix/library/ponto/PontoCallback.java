/*
 * Receives the actions PontoProtocol decodes from page bridge calls: opening articles, categories
 * or discussion posts, delivering sections, and toggling scroll ignoring.
 */
package com.cydanix.library.ponto;

import com.cydanix.api.model.Section;
import com.cydanix.api.request.discussion.ThreadListRequest;

import java.util.List;

public interface PontoCallback {

    void openCategory(String categoryTitle);

    void onData(List<Section> sections);

    void onMenuRefresh();

    void openPostList(String forumId, ThreadListRequest.SortType discussionSortType);

    void openIndividualPost(String postId);

    void openArticle(String title);

    void onScrollIgnore(boolean ignore);
}
