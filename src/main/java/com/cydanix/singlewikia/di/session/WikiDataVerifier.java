/*
 * Remembers the WikiData a wiki session was built for and reports whether another WikiData equals
 * it. The comparison uses null-safe equality, so a null argument simply returns false.
 */
package com.cydanix.singlewikia.di.session;

import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.cydanix.commons.model.WikiData;

import org.jetbrains.annotations.NotNull;

public class WikiDataVerifier {

    @NotNull
    private WikiData currentWikiData;

    public WikiDataVerifier(@NotNull WikiData data) {
        // Null data throws at construction.
        this.currentWikiData = Preconditions.checkNotNull(data);
    }

    public boolean isCurrentWikiData(WikiData data) {
        return Objects.equal(currentWikiData, data);
    }
}
