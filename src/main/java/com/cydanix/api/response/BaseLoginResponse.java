/*
 * Collects login failures that the server can report in three shapes: an errors list, a field and
 * description pair, or an error and error_description pair. getErrors merges every shape that is
 * present into one immutable list in that order, and hasErrors is true when any shape has content.
 */
package com.cydanix.api.response;

import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.google.gson.annotations.SerializedName;
import com.cydanix.api.model.LoginError;

import java.util.List;

public class BaseLoginResponse extends BaseResponse {
	private String error;
	private String field;

	@SerializedName("error_description") private String errorDescription;
	private String description;
	private List<LoginError> errors;

	public List<LoginError> getErrors() {
		ImmutableList.Builder<LoginError> errorsBuilder = ImmutableList.builder();

		if (errors != null) {
			errorsBuilder.addAll(errors);
		}

		if (hasFieldError()) {
			// Added only when both field and description are non-empty.
			errorsBuilder.add(new LoginError(field, description));
		}

		if (hasSingleError()) {
			// Either string alone is enough, so this LoginError may carry a null or empty half.
			errorsBuilder.add(new LoginError(error, errorDescription));
		}

		return errorsBuilder.build();
	}

	private boolean hasFieldError() {
		return !Strings.isNullOrEmpty(field) && !Strings.isNullOrEmpty(description);
	}

	public boolean hasErrors() {
		boolean hasErrorsList = errors != null && !errors.isEmpty();
		return hasSingleError() || hasFieldError() || hasErrorsList;
	}

	private boolean hasSingleError() {
		return !Strings.isNullOrEmpty(error) || !Strings.isNullOrEmpty(errorDescription);
	}

	public void setErrors(List<LoginError> errors) {
		// Guava's copyOf throws on a null list or on null elements.
		this.errors = ImmutableList.copyOf(errors);
	}
}
