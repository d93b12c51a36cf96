package com.cydanix.api.model.homefeed;

import com.cydanix.api.adapter.AdapterItem;

/**
 * Marker interface for all entities in the home feed.
 */
public interface BaseFeedItem extends AdapterItem
{
}
