/*
 * Empty marker item whose adapter id comes from its class name's hash code.
 */
package com.cydanix.singlewikia.social.model.state;

import com.cydanix.api.adapter.AdapterItem;

public class LoadMore implements AdapterItem {
    @Override
    public int getAdapterId() {
        return LoadMore.class.getName().hashCode();
    }
}
