/*
 * Uploads a user's avatar with a PUT to the user avatar service, as a multipart form holding a
 * single part named file. The image is read from the local path given at construction and labelled
 * image/jpeg, and the reply is decoded as an AvatarPutResponse.
 */
package com.cydanix.api.request.profile;

import com.cydanix.api.request.base.SimpleGsonRequest;
import com.cydanix.api.response.profile.AvatarPutResponse;

import java.io.File;
import java.lang.reflect.Type;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class AvatarPutRequest extends SimpleGsonRequest<AvatarPutRequest, AvatarPutResponse> {


    /**
     * Parsed once and shared; every upload part carries this type, and the file content itself is
     * not inspected.
     */
    private static final MediaType MEDIA_TYPE_JPEG = MediaType.parse("image/jpeg");

    private final String userId;
    private final String avatarPath;

    public AvatarPutRequest(String userId, String avatarPath) {
        super(HttpMethod.PUT);
        this.userId = userId;
        this.avatarPath = avatarPath;
    }

    @Override
    protected Type getResponseType() {
        return AvatarPutResponse.class;
    }

    @Override
    protected RequestBody createRequestBody() {
        // The file at avatarPath is only wrapped here; OkHttp reads its content when the body is
        // written, so the file must still exist at send time.
        return new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addPart(Headers.of(
                        "Content-Disposition",
                        "form-data; name=\"file\""),
                        RequestBody.create(MEDIA_TYPE_JPEG, new File(avatarPath))).build();
    }

    @Override
    protected String getBaseUrl() {
        // Example: userId "u1" gives the path "/user/u1/avatar".
        return getUrlBuilder(Service.USER_AVATAR, "/user/" + userId + "/avatar").build();
    }

    @Override
    protected AvatarPutRequest self() {
        return this;
    }
}
