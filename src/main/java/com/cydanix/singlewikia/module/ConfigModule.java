/*
 * Base for modules described by the configuration. It holds the module type name, the languages it
 * is limited to and icon data taken from a payload. It gives value equality over those fields,
 * which ConfigHelper relies on when matching modules.
 */
package com.cydanix.singlewikia.module;

import com.google.common.base.Strings;
import com.cydanix.api.adapter.AdapterItem;
import com.cydanix.api.model.config.WikiConfigurationResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class ConfigModule extends ApplicationModule implements AdapterItem {

    private final String type;
    private List<String> languages = new ArrayList<>();
    private String iconUrl;
    private boolean hasIconMask;

    protected ConfigModule() {
        // Calls the abstract getType while the subclass is still being constructed, so
        // implementations must not use their own instance fields.
        type = getType().toString();
    }

    public abstract ModuleType getType();

    /**
     * Stored lowercased and only once, so "EN" and "en" count as one entry.
     */
    public void addSupportedLanguage(final String language) {
        if (!languages.contains(language.toLowerCase())) {
            languages.add(language.toLowerCase());
        }
    }

    public boolean isLanguageSupported(final String code) {
        // An empty list means every language is supported; otherwise the code is lowercased first,
        // so a list holding en accepts EN.
        return languages.isEmpty() || languages.contains(code.toLowerCase());
    }

    public List<String> getSupportedLanguages() {
        return Collections.unmodifiableList(languages);
    }

    public void setSupportedLanguages(final List<String> languages) {
        // Entries are stored as given, without the lowercasing and duplicate check of
        // addSupportedLanguage, so they must already be lowercase to match.
        this.languages.clear();
        this.languages.addAll(languages);
    }

    @Override
    public boolean hasUrlIcon() {
        return !Strings.isNullOrEmpty(iconUrl);
    }

    @Override
    public String getUrlIcon() {
        return iconUrl;
    }

    @Override
    public boolean hasUrlIconMask() {
        return hasIconMask;
    }

    public void setPayload(final WikiConfigurationResponse.Payload payload) {
        iconUrl = payload.getIconUrl();
        hasIconMask = payload.hasIconMask();
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof ConfigModule)) return false;

        final ConfigModule that = (ConfigModule) o;

        if (hasIconMask != that.hasIconMask) return false;
        if (type != null ? !type.equals(that.type) : that.type != null) return false;
        if (iconUrl != null ? !iconUrl.equals(that.iconUrl) : that.iconUrl != null)
            return false;
        return !(languages != null ? !languages.equals(that.languages) : that.languages != null);

    }

    @Override
    public int hashCode() {
        int result = type != null ? type.hashCode() : 0;
        // The hash uses mutable fields, so changing languages or the payload after storing a
        // module in a hash-based collection changes its hash.
        result = 31 * result + (iconUrl != null ? iconUrl.hashCode() : 0);
        result = 31 * result + (hasIconMask ? 1 : 0);
        result = 31 * result + (languages != null ? languages.hashCode() : 0);
        return result;
    }

    @Override
    public int getAdapterId() {
        // Equal modules share an adapter id, and the id changes whenever a hashed field changes.
        return hashCode();
    }
}
