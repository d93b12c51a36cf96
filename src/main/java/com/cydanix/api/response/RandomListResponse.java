/*
 * List of random items; getItems substitutes a new empty list for a missing one, so callers never
 * get null.
 */
package com.cydanix.api.response;

import com.cydanix.api.model.RandomItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RandomListResponse extends BaseResponse implements Serializable {
	private List<RandomItem> items;

	public List<RandomItem> getItems() {
		if (items == null) {
			return new ArrayList<>();
		}
		return items;
	}
}
