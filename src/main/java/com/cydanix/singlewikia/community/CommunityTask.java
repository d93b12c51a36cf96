/*
 * Fetches the community app list and groups it into CommunityHubs on the calling thread;
 * CommunityFragment runs it on a background executor. Items are filtered, split into per-hub lists
 * by hub name, marked as installed or not through the package manager, and sorted with
 * CommunityComparator. Each list is then added as a hub. A response without items yields an empty
 * CommunityHubs, and request or parse exceptions propagate to the caller.
 */
package com.cydanix.singlewikia.community;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.common.base.Strings;
import com.cydanix.api.exception.ParseResponseException;
import com.cydanix.api.model.CommunityItem;
import com.cydanix.api.request.CommunityRequest;
import com.cydanix.api.response.CommunityResponse;
import com.cydanix.commons.utils.PackageManagerUtils;
import com.cydanix.library.model.CommunityHubs;
import com.cydanix.library.util.CommunityComparator;
import com.cydanix.library.util.PackageNameUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class CommunityTask implements Callable<CommunityHubs> {

    private final CommunityRequest communityRequest;
    private final PackageManager packageManager;
    private final String packageName;
    private final String filterLangCode;

    public CommunityTask(Context context, String filterLangCode) {
        this.filterLangCode = filterLangCode;
        this.packageManager = context.getPackageManager();
        this.packageName = PackageNameUtils.convertToBasePackageName(context.getPackageName());
        this.communityRequest = new CommunityRequest();
    }

    /**
     * Builds the task from a given package manager, package name and request instead of a Context;
     * no language filter is set.
     */
    public CommunityTask(PackageManager packageManager, String contextPackageName, CommunityRequest communityRequest) {
        this.packageManager = packageManager;
        this.packageName = PackageNameUtils.convertToBasePackageName(contextPackageName);
        this.communityRequest = communityRequest;
        this.filterLangCode = null;
    }

    @Override
    public CommunityHubs call() throws ParseResponseException, IOException {
        CommunityResponse response = communityRequest.call();
        List<CommunityItem> items = response.getItems();
        CommunityHubs communityHubs = new CommunityHubs();

        // A null item list is treated as an empty response.
        if (items == null) {
            return communityHubs;
        }

        List<CommunityItem> filteredItems = filter(items, filterLangCode);
        Map<String, List<CommunityItem>> dividedHubsMap = getDividedHubsMap(filteredItems);

        // HashMap iteration order is unspecified, so hubs are added in no particular order.
        for (Map.Entry<String, List<CommunityItem>> hub : dividedHubsMap.entrySet()) {
            String hubName = hub.getKey();
            List<CommunityItem> itemsPerHub = hub.getValue();
            // Flags are set before sorting, so a comparator that reads installed state sees
            // current values.
            setInstalledFlag(itemsPerHub);
            Collections.sort(itemsPerHub, new CommunityComparator());
            communityHubs.addCommunityHub(hubName, itemsPerHub);
        }

        return communityHubs;
    }

    private List<CommunityItem> filter(List<CommunityItem> items, String filterLangCode) {
        List<CommunityItem> filteredItems = new ArrayList<>();
        for (CommunityItem item : items) {
            // Drops this app itself, compared by base package name, along with unreleased items,
            // items without the requested language and items with no hub.
            if (!item.getPackageName().equals(packageName)
                    && item.isReleased()
                    && item.hasLanguage(filterLangCode)
                    && !Strings.isNullOrEmpty(item.getHub())) {
                filteredItems.add(item);
            }
        }
        return filteredItems;
    }

    private Map<String, List<CommunityItem>> getDividedHubsMap(List<CommunityItem> items) {
        // Groups items by hub name and keeps their filtered order within each group; a hub's list
        // is created the first time that hub appears.
        Map<String, List<CommunityItem>> hubs = new HashMap<>();

        for (CommunityItem item : items) {
            List<CommunityItem> itemsPerHub = hubs.get(item.getHub());
            if (itemsPerHub == null) {
                itemsPerHub = new ArrayList<>();
                hubs.put(item.getHub(), itemsPerHub);
            }
            itemsPerHub.add(item);
        }

        return hubs;
    }

    private void setInstalledFlag(List<CommunityItem> items) {
        for (CommunityItem item : items) {
            boolean isInstalled = PackageManagerUtils.isInstalled(item.getPackageName(), packageManager);
            item.setInstalled(isInstalled);
        }
    }
}
