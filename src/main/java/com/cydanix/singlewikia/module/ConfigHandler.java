/*
 * Holds the app's module and language configuration, loaded from modules.json, as a process-wide
 * singleton. On first access it copies the bundled asset into internal storage when needed. It
 * then reads the internal file, falling back to the asset, parses it with Gson and builds
 * immutable module and wiki-language lists. saveConfigResponseToFile swaps in a newer response and
 * persists it.
 */
package com.cydanix.singlewikia.module;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.preference.PreferenceManager;

import com.google.common.base.Charsets;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.google.common.io.Files;
import com.cydanix.api.gson.GsonSingleton;
import com.cydanix.api.model.config.WikiConfigurationResponse;
import com.cydanix.commons.model.WikiData;
import com.cydanix.commons.utils.FileUtils;
import com.cydanix.tracker.logger.ErrorLogger;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigHandler {
    private static final String TAG = "ConfigHandler";
    private static final String CONFIG_FILE_NAME = "modules.json";
    private static final String KEY_CONFIG_VERSION = "key_config_version";

    private static ConfigHandler instance;

    private final SharedPreferences preferences;
    private final AssetManager assets;
    private final File internalConfigFile;

    /**
     * Last loaded response; modules and availableWikiData are built from it and must be rebuilt
     * through parseConfig whenever it changes.
     */
    private WikiConfigurationResponse config;

    private ImmutableList<ConfigModule> modules;
    private ImmutableList<WikiData> availableWikiData;
    private ErrorLogger errorLogger;

    private ConfigHandler(final Context context) {
        errorLogger = ErrorLogger.get();
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        assets = context.getAssets();
        internalConfigFile = new File(context.getFilesDir(), CONFIG_FILE_NAME);
        // Copying first means loading reads a current or freshly replaced file. A load failure
        // throws out of the constructor, so get() leaves instance null and tries again on the next
        // call.
        copyConfigFromAssetsIfNecessary();
        loadConfigFromFile();
    }

    public static synchronized ConfigHandler get(final Context context) {
        if (instance == null) {
            instance = new ConfigHandler(context.getApplicationContext());
        }

        return instance;
    }

    private void copyConfigFromAssetsIfNecessary() {
        // A missing stored version, as on first install, also triggers the copy. So does any
        // version other than 2.9.8, which replaces a config saved by saveConfigResponseToFile
        // under an earlier version.
        if (!"2.9.8".equals(preferences.getString(KEY_CONFIG_VERSION, null)) || !isValidConfigFile()) {
            copyConfigFromAssets();
        }
    }

    /**
     * Checks only that the file exists, is non-empty and parses as a JSON object; its fields are
     * not validated.
     */
    private boolean isValidConfigFile() {
        if (!internalConfigFile.exists()) {
            return false;
        }
        try {
            final String configFileContent = Files.toString(internalConfigFile, Charsets.UTF_8);
            if (Strings.isNullOrEmpty(configFileContent)) {
                return false;
            }
            new JSONObject(configFileContent);
        } catch (IOException | JSONException e) {
            errorLogger.log("Config file in internal storage is not valid.", e);
            return false;
        }
        return true;
    }

    private void copyConfigFromAssets() {
        try {
            FileUtils.saveToFile(assets.open(CONFIG_FILE_NAME), internalConfigFile);
            // The version is recorded only after a successful copy, so a failed copy is retried on
            // the next start.
            preferences.edit().putString(KEY_CONFIG_VERSION, "2.9.8").apply();
        } catch (IOException e) {
            errorLogger.log(TAG, "Couldn't copy modules.json from assets", e);
        }
    }

    public List<ConfigModule> getModules() {
        return modules;
    }

    public List<WikiData> getAvailableWikiData() {
        return availableWikiData;
    }

    private void loadConfigFromFile() {
        final String configAsString = getConfigAsString();
        // Reached only when both the internal file and the asset are empty or unreadable.
        if (Strings.isNullOrEmpty(configAsString)) {
            throw new IllegalStateException("Config file(from files and assets) cannot be empty");
        }

        config = GsonSingleton.get().fromJson(configAsString, WikiConfigurationResponse.class);

        // Gson yields null for content such as the JSON literal null, which passes the emptiness
        // check above.
        if (config == null) {
            final String message = "Configuration file was parsed by Gson to null. File content:\n" + configAsString;
            throw new IllegalStateException(message);
        }

        parseConfig();
    }

    @Nullable
    private String getConfigAsString() {
        try {
            final String configFileContent = Files.toString(internalConfigFile, Charsets.UTF_8);
            if (!Strings.isNullOrEmpty(configFileContent)) {
                return configFileContent;
            }
        } catch (IOException e) {
            errorLogger.log("Couldn't get config from internal storage.", e);
        }
        try {
            return FileUtils.loadAsset(assets, CONFIG_FILE_NAME);
        } catch (IOException e) {
            errorLogger.log("Couldn't get config from assets.", e);
        }
        return null;
    }

    public void saveConfigResponseToFile(final Context context, final WikiConfigurationResponse config) {
        // Memory is updated before writing, so the new modules are served even if saving fails;
        // the stored config version is left as it is.
        this.config = config;
        parseConfig();

        try {
            final String content = GsonSingleton.get().toJson(config);
            FileUtils.saveInternalFile(context.getApplicationContext(), CONFIG_FILE_NAME, content);
        } catch (IOException e) {
            errorLogger.log(TAG, "Could not save config to file", e);
        }
    }

    private void parseConfig() {
        // Each call replaces the lists with fresh immutable copies; lists already handed out keep
        // their old contents.
        modules = ImmutableList.copyOf(ConfigParser.parseModules(config.getModules()));
        availableWikiData = ImmutableList.copyOf(ConfigParser.parseLanguages(config.getLanguages()));
    }
}
