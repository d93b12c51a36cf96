/*
 * Wikis keyed by string; getItems returns an immutable empty map instead of null when no map was
 * read.
 */
package com.cydanix.api.response;

import com.cydanix.api.model.Wiki;

import java.io.Serializable;
import java.util.Collections;
import java.util.Map;

public class WikiResponse extends BaseResponse implements Serializable {
	private Map<String, Wiki> items;

	public Map<String, Wiki> getItems() {
		if (items == null) {
			return Collections.emptyMap();
		}
		return items;
	}
}
