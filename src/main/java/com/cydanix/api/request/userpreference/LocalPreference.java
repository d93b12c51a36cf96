/*
 * Preference tied to one wiki: it keeps the inherited non-empty name and value checks and adds a
 * wiki id, which is not validated.
 */
package com.cydanix.api.request.userpreference;

import org.jetbrains.annotations.NotNull;

public class LocalPreference extends GlobalPreference {
	private int wikiId;

	public LocalPreference(@NotNull String name, @NotNull String value, int wikiId) {
		super(name, value);

		this.wikiId = wikiId;
	}

	public int getWikiId() {
		return wikiId;
	}
}
