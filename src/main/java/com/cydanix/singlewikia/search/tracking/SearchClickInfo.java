/*
 * Carries the title, list position and search source of one clicked search result. The fields have
 * no setters, so they keep their constructor values for the object's lifetime.
 */
package com.cydanix.singlewikia.search.tracking;

public class SearchClickInfo {

   private String title;

   private int position;

   private SearchType searchType;

   public SearchClickInfo(final String title, final int position, final SearchType searchType) {
      this.title = title;
      this.position = position;
      this.searchType = searchType;
   }

   public String getTitle() {
      return title;
   }

   public int getPosition() {
      return position;
   }

   public SearchType getSearchType() {
      return searchType;
   }
}
