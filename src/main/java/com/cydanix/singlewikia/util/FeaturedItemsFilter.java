/*
 * Drops curated items whose video comes from a provider VideoHandler does not support, keeping
 * items with no video at all, then caps the result at maxSize while keeping the original order.
 */
package com.cydanix.singlewikia.util;

import com.cydanix.api.model.CuratedContentItem;
import com.cydanix.api.model.VideoInfo;
import com.cydanix.commons.video.VideoHandler;

import java.util.ArrayList;
import java.util.List;

public class FeaturedItemsFilter {

    public List<CuratedContentItem> filterItems(List<CuratedContentItem> items, int maxSize) {
        List<CuratedContentItem> filteredList = new ArrayList<>();
        for (CuratedContentItem featuredItem : items) {
            VideoInfo videoInfo = featuredItem.getVideoInfo();
            if (videoInfo == null || VideoHandler.isProviderSupported(videoInfo.getProvider())) {
                filteredList.add(featuredItem);
            }
        }

        // Example: with 5 items kept and maxSize 3, the first three are copied into a new list,
        // detached from the subList view. A negative maxSize makes subList throw.
        if (filteredList.size() > maxSize) {
            return new ArrayList<>(filteredList.subList(0, maxSize));
        } else {
            return filteredList;
        }
    }
}
