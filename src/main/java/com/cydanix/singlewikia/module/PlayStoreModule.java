/*
 * A configurable link to another app. Its payload supplies the title, package name and bottom bar
 * placement. A tap opens the app if it is installed, or its Play Store page otherwise. Equality
 * and the hash code extend ConfigModule's with the package name.
 */
package com.cydanix.singlewikia.module;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;

import com.google.common.collect.ImmutableMap;
import com.cydanix.api.model.config.WikiConfigurationResponse;
import com.cydanix.commons.utils.PackageManagerUtils;
import com.cydanix.library.util.Utils;

import java.util.Map;

/**
 * Another app of the company: opens it when installed, else its store page.
 */
public class PlayStoreModule extends ConfigModule implements BottomBarModule {

    private String title;
    private String packageName;
    private boolean isBottomBarModule;
    private int bottomBarPosition;

    @Override
    public ModuleType getType() {
        return ModuleType.PLAY_STORE;
    }

    @Override
    public void setPayload(final WikiConfigurationResponse.Payload payload) {
        // Each payload overwrites all four fields. Before the first payload they hold null, false
        // and 0.
        super.setPayload(payload);
        title = payload.getTitle();
        packageName = payload.getPackageName();
        isBottomBarModule = payload.isBottomBarModule();
        bottomBarPosition = payload.getBottomBarPosition();
    }

    public String getModuleTitle() {
        return title;
    }

    public String getPackageName() {
        return packageName;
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
        // The check runs on each tap, so installing or removing the app between taps changes which
        // screen opens.
        if (PackageManagerUtils.isInstalled(packageName, activity.getPackageManager())) {
            Utils.openApp(activity, packageName);
        } else {
            Utils.openGooglePlayApp(activity, packageName);
        }
    }

    @Override
    public Map<String, String> getTrackingParams(final String trackingContext) {
        // String.valueOf turns a missing package name into "null", because Guava's ImmutableMap
        // rejects null values.
        return ImmutableMap.of("context", trackingContext, "package", String.valueOf(packageName));
    }

    @Override
    public String getTrackingName() {
        return "PlayStoreModuleOpened";
    }

    @Override
    public boolean isDrawerModule() {
        return true;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        // The instanceof check also rejects null. The base class's fields are compared by
        // super.equals before the package name is.
        if (!(o instanceof PlayStoreModule) || !super.equals(o)) return false;

        final PlayStoreModule that = (PlayStoreModule) o;
        return packageName != null ? packageName.equals(that.packageName) : that.packageName == null;
    }

    @Override
    public int hashCode() {
        // The base hash and the package name are combined the same way equals combines them, so
        // equal modules hash alike. A null name adds 0.
        return 31 * super.hashCode() + (packageName != null ? packageName.hashCode() : 0);
    }
}
