/*
 * A configurable web link. Its payload supplies the title, URL and bottom bar placement, and a tap
 * opens the URL in a web view activity. Equality and the hash code extend ConfigModule's with the
 * URL.
 */
package com.cydanix.singlewikia.module;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;

import com.google.common.collect.ImmutableMap;
import com.cydanix.api.model.config.WikiConfigurationResponse;
import com.cydanix.commons.utils.IntentUtils;

import java.util.Map;

/**
 * A web page of the config, shown in the drawer or as a bottom bar tab.
 */
public class UrlModule extends ConfigModule implements BottomBarModule {

    private String title;
    private String url;
    private boolean isBottomBarModule;
    private int bottomBarPosition;

    @Override
    public ModuleType getType() {
        return ModuleType.URL;
    }

    @Override
    public void setPayload(final WikiConfigurationResponse.Payload payload) {
        // Each payload overwrites all four fields. Before the first payload they hold null, false
        // and 0.
        super.setPayload(payload);
        title = payload.getTitle();
        url = payload.getUrl();
        isBottomBarModule = payload.isBottomBarModule();
        bottomBarPosition = payload.getBottomBarPosition();
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int getBottomBarPosition() {
        return bottomBarPosition;
    }

    @Override
    public boolean isBottomBarModule() {
        return isBottomBarModule;
    }

    @Override
    public Drawable getIconDrawable(final Context context) {
        return null;
    }

    @Override
    public String getDisplayTitle(final Context context) {
        return title;
    }

    @Override
    public void performAction(final FragmentActivity activity) {
        IntentUtils.startWebViewActivity(activity, url);
    }

    @Override
    public Map<String, String> getTrackingParams(final String trackingContext) {
        // String.valueOf turns a missing URL into "null", because ImmutableMap does not accept
        // null values.
        return ImmutableMap.of("context", trackingContext, "url", String.valueOf(url));
    }

    @Override
    public String getTrackingName() {
        return "UrlModuleOpened";
    }

    @Override
    public boolean isDrawerModule() {
        return true;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        // Null and other types are rejected first, then the base class's fields are compared
        // before the URL.
        if (!(o instanceof UrlModule) || !super.equals(o)) return false;

        final UrlModule that = (UrlModule) o;
        return url != null ? url.equals(that.url) : that.url == null;
    }

    @Override
    public int hashCode() {
        // The base hash and the URL are combined as equals combines them, so equal modules share a
        // hash. A null URL adds 0.
        return 31 * super.hashCode() + (url != null ? url.hashCode() : 0);
    }
}
