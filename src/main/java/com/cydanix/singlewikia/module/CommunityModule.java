/*
 * Navigation entry that opens the community screen for the current wiki's language, shown with a
 * fixed icon and title and tracked as CommunitiesOpened.
 */
package com.cydanix.singlewikia.module;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.cydanix.commons.model.WikiData;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.community.CommunityActivity;
import com.cydanix.singlewikia.config.WikiPreferences;

import java.util.Collections;
import java.util.Map;

public class CommunityModule extends ConfigModule {
    @Override
    public ModuleType getType() {
        return ModuleType.COMMUNITY;
    }

    @Override
    public Drawable getIconDrawable(final Context context) {
        return ContextCompat.getDrawable(context, R.drawable.ic_nav_communities);
    }

    @Override
    public String getDisplayTitle(final Context context) {
        return context.getString(R.string.community_module_title);
    }

    @Override
    public void performAction(final FragmentActivity activity) {
        final Intent intent = new Intent(activity, CommunityActivity.class);
        // SINGLE_TOP reuses the community activity when it is already on top instead of stacking a
        // second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("langCode", getLangCode(activity));
        activity.startActivity(intent);
    }

    /**
     * Reads the stored wiki data on every click, so a language change made since startup is picked
     * up.
     */
    private String getLangCode(final Context context) {
        final WikiPreferences wikiPreferences = new WikiPreferences(context);
        final WikiData wikiData = wikiPreferences.getWikiData();
        return wikiData.getLangCode();
    }

    @Override
    public Map<String, String> getTrackingParams(final String trackingContext) {
        // The tracking context becomes the only "context" entry of an immutable map.
        return Collections.singletonMap("context", trackingContext);
    }

    @Override
    public String getTrackingName() {
        return "CommunitiesOpened";
    }

    @Override
    public boolean isDrawerModule() {
        // This class does not implement BottomBarModule, so ConfigHelper lists it in the drawer
        // whenever its language filter passes.
        return true;
    }
}
