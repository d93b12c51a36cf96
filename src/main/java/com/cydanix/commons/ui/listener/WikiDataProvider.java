/*
 * Supplies the current WikiData to whoever holds this provider.
 */
package com.cydanix.commons.ui.listener;

import com.cydanix.commons.model.WikiData;

public interface WikiDataProvider {

    WikiData getWikiData();
}
