/*
 * Declares the single hook that builds the Intent which opens search for a given wiki.
 */
package com.cydanix.library.ui.search;

import android.content.Intent;

import com.cydanix.commons.model.WikiData;

import org.jetbrains.annotations.NotNull;

public interface SearchIntentProvider {

    Intent getSearchIntent(@NotNull WikiData wikiData, String trackingName);
}
