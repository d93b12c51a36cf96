/*
 * Static-only converter with a private constructor, so it is never instantiated. parseModules
 * walks the module configurations in order: it maps each type string through ModuleType.fromString
 * and createModule, drops entries that yield no module, and copies the payload and languages only
 * when present. parseLanguages builds one WikiData per language entry and splits its namespace
 * strings with Splitter into integer sets. Both return new lists in input order.
 */
package com.cydanix.singlewikia.module;

import com.cydanix.api.model.config.LanguageConfig;
import com.cydanix.api.model.config.WikiConfigurationResponse;
import com.cydanix.commons.model.WikiData;
import com.cydanix.singlewikia.util.Splitter;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Turns the configuration response into the app's modules and the wikis (one a language) it serves.
 */
public final class ConfigParser {

    private ConfigParser() {
    }

    public static List<ConfigModule> parseModules(List<WikiConfigurationResponse.ModuleConfiguration> configurations) {
        final List<ConfigModule> modules = new ArrayList<>();
        for (final WikiConfigurationResponse.ModuleConfiguration configuration : configurations) {
            // An unknown type makes fromString or createModule give null, and such an entry is
            // skipped instead of failing the whole parse.
            final ConfigModule module = createModule(ModuleType.fromString(configuration.getType()));
            if (module == null) {
                continue;
            }
            // A null payload or language list leaves the module's own default untouched instead of
            // overwriting it with null.
            if (configuration.getPayload() != null) {
                module.setPayload(configuration.getPayload());
            }
            if (configuration.getLanguages() != null) {
                module.setSupportedLanguages(configuration.getLanguages());
            }
            modules.add(module);
        }
        return modules;
    }

    public static List<WikiData> parseLanguages(List<LanguageConfig> languages) {
        final List<WikiData> wikiData = new ArrayList<>();
        for (final LanguageConfig language : languages) {
            // The article and category namespace strings become integer sets here. ArticleFragment
            // later passes the category set to its web view.
            wikiData.add(new WikiData(
                    language.getId(),
                    language.getDomain(),
                    language.getMainPageTitle(),
                    language.getLangCode(),
                    language.getDbName(),
                    Splitter.splitStringToIntSet(language.getArticleNamespaces()),
                    Splitter.splitStringToIntSet(language.getCategoryNamespaces())));
        }
        return wikiData;
    }

    /**
     * Returns null for a null type and for any type the switch does not name. parseModules treats
     * both cases as "skip this entry".
     */
    @Nullable
    private static ConfigModule createModule(@Nullable ModuleType type) {
        if (type == null) {
            return null;
        }
        switch (type) {
            case HOME:
                return new HomeModule();
            case HOME_SOCIAL:
                return new HomeSocialModule();
            case DISCUSSIONS:
                return new DiscussionsModule();
            case VIDEO:
                return new VideoModule();
            case COMMUNITY:
                return new CommunityModule();
            case PROFILE:
                return new ProfileModule();
            case URL:
                return new UrlModule();
            case PLAY_STORE:
                return new PlayStoreModule();
            case SETTINGS:
                return new SettingsModule();
            default:
                return null;
        }
    }
}
