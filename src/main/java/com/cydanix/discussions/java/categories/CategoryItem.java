/*
 * Wraps a category with its selection flag for adapter lists. withSelection returns a copy instead
 * of changing this item, and equality covers both fields.
 */
package com.cydanix.discussions.java.categories;

import com.appunite.rx.android.adapter.BaseAdapterItem;
import com.cydanix.api.model.discussion.Category;

import java.io.Serializable;

import javax.annotation.Nonnull;

public class CategoryItem implements BaseAdapterItem, Serializable {
	private final Category category;
	private final boolean isSelected;

	public CategoryItem(Category category, boolean isSelected) {
		this.category = category;
		this.isSelected = isSelected;
	}

	public CategoryItem withSelection(boolean isSelected) {
		return new CategoryItem(category, isSelected);
	}

	public Category getCategory() {
		return category;
	}

	public boolean isSelected() {
		return isSelected;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof CategoryItem)) {
			return false;
		}

		CategoryItem that = (CategoryItem) o;

		if (isSelected != that.isSelected) {
			return false;
		}
		return category != null ? category.equals(that.category) : that.category == null;
	}

	@Override
	public int hashCode() {
		int result = category != null ? category.hashCode() : 0;
		result = 31 * result + (isSelected ? 1 : 0);
		return result;
	}

	@Override
	public long adapterId() {
		// Depends only on the category id, so an item keeps its adapter id when its selection
		// changes.
		return category.getId().hashCode();
	}

	@Override
	public boolean matches(@Nonnull BaseAdapterItem item) {
		if (item instanceof CategoryItem) {
			// Items match when their category ids are equal, whatever their selection; same also
			// compares the flag, so a toggle shows up as a change to the same item.
			return category.getId().equals(((CategoryItem) item).category.getId());
		}
		return false;
	}

	@Override
	public boolean same(@Nonnull BaseAdapterItem item) {
		return equals(item);
	}
}
