package com.cydanix.singlewikia.search.model;

import com.cydanix.api.adapter.AdapterItem;

/**
 * The header above the top pages of the search landing list.
 */
public class TopPagesHeaderItem implements AdapterItem {

	@Override
	public int getAdapterId() {
		return TopPagesHeaderItem.class.getSimpleName().hashCode();
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof TopPagesHeaderItem;
	}

	@Override
	public int hashCode() {
		return getAdapterId();
	}
}
