/*
 * Uploads one image file to a site's images endpoint on the discussion service as a multipart form
 * POST, and returns the PostImageResponse decoded by the base class. The constructor checks every
 * input up front, so createRequestBody can build the body later without further checks.
 */
package com.cydanix.api.request.discussion;

import com.google.common.base.Preconditions;
import com.cydanix.api.request.base.SimpleGsonRequest;
import com.cydanix.api.response.discussion.PostImageResponse;

import java.io.File;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;

public class PostImageRequest extends SimpleGsonRequest<PostImageRequest, PostImageResponse> {

    @NotNull
    private final File imageFile;
    @NotNull
    private final String mimeType;
    @NotNull
    private final String siteId;

    public PostImageRequest(@NotNull File imageFile, @NotNull String mimeType, @NotNull String siteId) {
        super(HttpMethod.POST);
        this.imageFile = Preconditions.checkNotNull(imageFile);
        this.mimeType = com.cydanix.api.util.Preconditions.checkNotEmpty(mimeType);
        this.siteId = com.cydanix.api.util.Preconditions.checkNotEmpty(siteId);
        // Guava's checkState throws IllegalStateException if the file is absent; existence is
        // checked only at construction, not again when the body is built.
        Preconditions.checkState(imageFile.exists(), "Image should exist for PostImageRequest");
    }

    @Override
    protected Type getResponseType() {
        return PostImageResponse.class;
    }

    @Override
    protected String getBaseUrl() {
        // Example: siteId "s1" gives the path "/s1/images".
        return getUrlBuilder(Service.DISCUSSION, "/" + siteId + "/images").build();
    }

    @Override
    protected RequestBody createRequestBody() {
        // The file is sent as a single form part named "data" whose filename is the file's own
        // name, typed by the given MIME string.
        RequestBody requestBody = RequestBody.create(MediaType.parse(mimeType), imageFile);
        return new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("data", imageFile.getName(), requestBody)
                .build();
    }

    @Override
    protected PostImageRequest self() {
        return this;
    }
}
