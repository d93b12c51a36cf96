/*
 * Fetches a site's discussion forums with a GET and maps each returned category record to a
 * Category that holds only its id and name.
 */
package com.cydanix.api.request.discussion;

import com.cydanix.api.model.discussion.Category;
import com.cydanix.api.model.discussion.CategoryDTO;
import com.cydanix.api.request.base.BaseGsonRequest;
import com.cydanix.api.response.discussion.CategoryListResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CategoryListRequest extends BaseGsonRequest<CategoryListRequest, CategoryListResponse, List<Category>> {

    private final String siteId;

    public CategoryListRequest(final String siteId) {
        super(HttpMethod.GET);
        this.siteId = siteId;
    }

    @Override
    protected String getBaseUrl() {
        // For siteId 42 the relative path is "42/forums", and getUrlBuilder adds the leading
        // slash.
        return getUrlBuilder(Service.DISCUSSION, siteId + "/forums").build();
    }

    @Override
    protected Type getResponseType() {
        return CategoryListResponse.class;
    }

    @Override
    protected List<Category> transform(CategoryListResponse response) {
        return transformStatic(response);
    }

    /**
     * Public and static so other code can convert a CategoryListResponse without sending a
     * request. Output keeps input order, an empty list gives an empty list, and a null category
     * list throws NullPointerException.
     */
    public static List<Category> transformStatic(CategoryListResponse response) {
        List<CategoryDTO> categoryList = response.getCategoryList();
        // Pre-sized to the input count, since exactly one Category is made per record.
        List<Category> categories = new ArrayList<>(categoryList.size());
        for (CategoryDTO dto : categoryList) {
            categories.add(new Category(dto.getId(), dto.getName()));
        }
        return categories;
    }

    @Override
    protected CategoryListRequest self() {
        return this;
    }
}
