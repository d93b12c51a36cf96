/*
 * Groups community items by hub name, keyed in lower case in a sorted map, so lookups ignore case
 * and positions follow the alphabetical order of the lowered names.
 */
package com.cydanix.library.model;

import com.cydanix.api.model.CommunityItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.annotation.Nullable;

public class CommunityHubs implements Serializable {
    private final Map<String, List<CommunityItem>> communityHubs;

    public CommunityHubs() {
        communityHubs = new TreeMap<>();
    }

    public void addCommunityHub(String hubName, List<CommunityItem> community) {
        communityHubs.put(hubName.toLowerCase(), community);
    }

    public List<CommunityItem> getCommunityItems(String hubName) {
        return communityHubs.get(hubName.toLowerCase());
    }

    public int getCommunitiesSize() {
        return communityHubs.size();
    }

    /**
     * Copies the sorted keys on each call; i must lie between 0 and size minus one, or the list
     * throws.
     */
    @Nullable
    public String getHubNameAtPosition(int i) {
        return new ArrayList<>(communityHubs.keySet()).get(i);
    }

    /**
     * Returns -1 for an unknown hub, and adding a hub can shift the positions of others.
     */
    public int getHubPosition(String hubName) {
        return new ArrayList<>(communityHubs.keySet()).indexOf(hubName.toLowerCase());
    }
}
