/*
 * Supplies app identity to the tracker. The hub comes from a string resource and the app tag from
 * the package name, both read once in the constructor.
 */
package com.cydanix.singlewikia.tracking;

import android.content.Context;

import com.cydanix.singlewikia.R;
import com.cydanix.tracker.provider.AppInfoProvider;

public class SingleWikiaAppInfoProvider implements AppInfoProvider {

    private final String packageName;
    private final String hub;

    public SingleWikiaAppInfoProvider(Context context) {
        hub = context.getString(R.string.hub);
        packageName = context.getPackageName();
    }

    @Override
    public String getAppTag() {
        // Removes every ".debug" and ".preview" occurrence, then keeps the text after the last
        // dot. For example, "a.b.app.debug" becomes "app". A name with no dot is returned whole,
        // because lastIndexOf gives -1 and the substring then starts at 0.
        String tag = packageName.replace(".debug", "");
        tag = tag.replace(".preview", "");
        return tag.substring(tag.lastIndexOf('.') + 1);
    }

    @Override
    public String getAppHub() {
        return hub;
    }

    @Override
    public String getAppVersion() {
        return "2.9.8";
    }

}
