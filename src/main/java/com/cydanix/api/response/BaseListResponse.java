/*
 * Base for responses whose payload is a list exposed through getItems.
 */
package com.cydanix.api.response;

import java.util.List;

public abstract class BaseListResponse<T> extends BaseResponse {

	public abstract List<T> getItems();

}
