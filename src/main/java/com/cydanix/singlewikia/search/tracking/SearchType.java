/*
 * Names the three search lists a result can come from.
 */
package com.cydanix.singlewikia.search.tracking;

public enum SearchType {
   HISTORY,
   TOP_ARTICLES,
   SUGGESTIONS;
}
