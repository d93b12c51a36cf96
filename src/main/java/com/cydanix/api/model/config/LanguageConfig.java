/*
 * Holds one language variant of a wiki as read from JSON: a numeric id, database name, language
 * code, domain, main page title and two namespace strings. Two configs are equal when their id,
 * domain, language code, database name and main page title match. The two namespace strings take
 * no part in equality or hashing, so configs that differ only there count as the same.
 */
package com.cydanix.api.model.config;

import com.google.gson.annotations.SerializedName;

public class LanguageConfig {

    @SerializedName("wikia_id") private int id;
    @SerializedName("db_name") private String dbName;
    @SerializedName("language_code") private String languageCode;
    /**
     * Filled from the "url" JSON key but exposed as the domain.
     */
    @SerializedName("url") private String domain;
    @SerializedName("article_namespaces") private String articleNamespaces;
    @SerializedName("category_namespaces") private String categoryNamespaces;
    @SerializedName("main_page") private String mainPageTitle;

    public int getId() {
        return id;
    }

    public String getDomain() {
        return domain;
    }

    public String getLangCode() {
        return languageCode;
    }

    public String getDbName() {
        return dbName;
    }

    public String getMainPageTitle() {
        return mainPageTitle;
    }

    public String getArticleNamespaces() {
        return articleNamespaces;
    }

    public String getCategoryNamespaces() {
        return categoryNamespaces;
    }

    /**
     * Each string field is compared null-safely, so two nulls match but a null and a non-null do
     * not.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LanguageConfig)) {
            return false;
        }

        LanguageConfig that = (LanguageConfig) o;

        if (id != that.id) {
            return false;
        }
        if (domain != null ? !domain.equals(that.domain) : that.domain != null) {
            return false;
        }
        if (languageCode != null ? !languageCode.equals(that.languageCode) : that.languageCode != null) {
            return false;
        }
        if (dbName != null ? !dbName.equals(that.dbName) : that.dbName != null) {
            return false;
        }
        return mainPageTitle != null ? mainPageTitle.equals(that.mainPageTitle) : that.mainPageTitle == null;
    }

    /**
     * Combines the same five fields as equals, in the same order, using the usual multiply-by-31
     * scheme with 0 for null. Equal objects therefore always hash alike.
     */
    @Override
    public int hashCode() {
        int result = id;
        result = 31 * result + (domain != null ? domain.hashCode() : 0);
        result = 31 * result + (languageCode != null ? languageCode.hashCode() : 0);
        result = 31 * result + (dbName != null ? dbName.hashCode() : 0);
        result = 31 * result + (mainPageTitle != null ? mainPageTitle.hashCode() : 0);
        return result;
    }
}
