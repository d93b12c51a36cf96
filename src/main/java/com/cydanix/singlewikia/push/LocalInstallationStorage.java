package com.cydanix.singlewikia.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.common.base.Strings;
import com.google.gson.JsonParseException;
import com.cydanix.api.gson.GsonSingleton;
import com.cydanix.api.model.push.Installation;

import org.jetbrains.annotations.NotNull;

public class LocalInstallationStorage implements InstallationStorage {

    private static final String PREFERENCES_NAME = "push_installation";
    private static final String KEY_INSTALLATION = "installation";

    private final SharedPreferences preferences;

    public LocalInstallationStorage(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    @NotNull
    @Override
    public Installation getInstallation() {
        final String json = preferences.getString(KEY_INSTALLATION, null);
        if (Strings.isNullOrEmpty(json)) {
            return Installation.EMPTY;
        }
        try {
            final Installation installation = GsonSingleton.get().fromJson(json, Installation.class);
            return installation != null ? installation : Installation.EMPTY;
        } catch (JsonParseException e) {
            return Installation.EMPTY;
        }
    }

    @Override
    public void save(@NotNull Installation installation) {
        preferences.edit()
                .putString(KEY_INSTALLATION, GsonSingleton.get().toJson(installation))
                .apply();
    }
}
