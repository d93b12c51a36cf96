/*
 * Curated content split into items, sections and featured entries, with null-safe getters for the
 * merged items and for the featured items.
 */
package com.cydanix.api.response;

import com.google.gson.annotations.SerializedName;
import com.cydanix.api.model.CuratedContentItem;

import java.util.ArrayList;
import java.util.List;

public class CuratedContentResponse extends BaseResponse {
	private List<CuratedContentItem> items;
	private List<CuratedContentItem> sections;
	@SerializedName("featured") private List<CuratedContentItem> featuredItems;

	public CuratedContentResponse(List<CuratedContentItem> items, List<CuratedContentItem> sections, List<CuratedContentItem> featuredItems) {
		this.items = items;
		this.sections = sections;
		this.featuredItems = featuredItems;
	}

	/**
	 * Sections come first, then items. For example, sections [A,B] and items [C] give a new list
	 * [A,B,C]. With no sections, the items list itself is returned, not a copy. When both are
	 * null, a new empty list is returned.
	 */
	public List<CuratedContentItem> getItems() {
		if (items == null && sections == null) {
			return new ArrayList<>();
		} else if (sections == null) {
			return items;
		} else {
			ArrayList<CuratedContentItem> all = new ArrayList<>(sections);
			if (items != null) {
				all.addAll(items);
			}
			return all;
		}
	}

	public List<CuratedContentItem> getSections() {
		// May return null.
		return sections;
	}

	public List<CuratedContentItem> getFeaturedItems() {
		if (featuredItems == null) {
			return new ArrayList<>();
		}

		return featuredItems;
	}
}
