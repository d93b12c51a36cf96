/*
 * Marks a loading-error row; instances of this class share one id, the hash of its simple name.
 */
package com.cydanix.singlewikia.notifications.adapter.data;

import com.cydanix.api.adapter.AdapterItem;

public class NotificationLoadErrorItem implements AdapterItem {
    @Override
    public int getAdapterId() {
        return getClass().getSimpleName().hashCode();
    }
}
