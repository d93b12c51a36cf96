/*
 * Name and value pair for a user preference that applies across wikis. Both strings must be
 * non-empty when constructed, and the class has no setters.
 */
package com.cydanix.api.request.userpreference;

import com.cydanix.api.util.Preconditions;

import org.jetbrains.annotations.NotNull;

public class GlobalPreference {
	public static final String ENOTIFDISCUSSIONS = "enotifdiscussions";
	private String name;
	private String value;

	public GlobalPreference(@NotNull String name, @NotNull String value) {
		this.name = Preconditions.checkNotEmpty(name);
		this.value = Preconditions.checkNotEmpty(value);
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
