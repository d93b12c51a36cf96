/*
 * Orders community items so installed ones come first, sorted by name within each group.
 */
package com.cydanix.library.util;

import com.cydanix.api.model.CommunityItem;

import java.io.Serializable;
import java.util.Comparator;

public class CommunityComparator implements Serializable, Comparator<CommunityItem> {
    @Override
    public int compare(CommunityItem lhs, CommunityItem rhs) {
        // Example: installed b against uninstalled a gives -1, placing b first. Two uninstalled
        // items fall through to the name comparison.
        if (lhs.isInstalled() && rhs.isInstalled()) {
            return lhs.getName().compareTo(rhs.getName());
        } else if (rhs.isInstalled()) {
            return 1;
        } else if (lhs.isInstalled()) {
            return -1;
        } else {
            return lhs.getName().compareTo(rhs.getName());
        }
    }
}
