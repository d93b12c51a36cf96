/*
 * Empty marker item whose adapter id comes from its class name's hash code.
 */
package com.cydanix.singlewikia.social.model.state;

import com.cydanix.api.adapter.AdapterItem;

public class LoadError implements AdapterItem {
    @Override
    public int getAdapterId() {
        return LoadError.class.getName().hashCode();
    }
}
