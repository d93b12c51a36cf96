/*
 * Serializable value object describing one wiki: a numeric id, domain, main page title, language,
 * database name, and the sets of namespace numbers counted as articles and as categories. All
 * fields are final and set only by the constructor. Equality and hash code cover every field, so
 * two instances built from the same values are interchangeable as map keys or set members. The two
 * sets are stored and returned as passed in, so changes a caller makes through them show up in
 * this object.
 */
package com.cydanix.commons.model;

import com.google.common.base.Objects;

import java.io.Serializable;
import java.util.Set;

public class WikiData implements Serializable {

    private final int id;
    private final String domain;
    private final String mainPageTitle;
    private final String language;
    private final String dbName;
    private final Set<Integer> articleNamespaces;
    private final Set<Integer> categoryNamespaces;

    public WikiData(int id, String domain, String mainPageTitle, String language, String dbName,
                    Set<Integer> articleNamespaces, Set<Integer> categoryNamespaces) {
        this.id = id;
        this.domain = domain;
        this.mainPageTitle = mainPageTitle;
        this.language = language;
        this.dbName = dbName;
        this.articleNamespaces = articleNamespaces;
        this.categoryNamespaces = categoryNamespaces;
    }

    public int getId() {
        return id;
    }

    public String getDomain() {
        return domain;
    }

    public String getMainPageTitle() {
        return mainPageTitle;
    }

    /**
     * Returns the language field; the getter and the field carry different names.
     */
    public String getLangCode() {
        return language;
    }

    public String getDbName() {
        return dbName;
    }

    public Set<Integer> getArticleNamespaces() {
        return articleNamespaces;
    }

    public Set<Integer> getCategoryNamespaces() {
        return categoryNamespaces;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof WikiData)) {
            return false;
        }
        WikiData that = (WikiData) o;
        // Guava Objects.equal treats two nulls as equal, so null fields compare without throwing;
        // the sets compare by content under Set.equals.
        return id == that.id
                && Objects.equal(domain, that.domain)
                && Objects.equal(mainPageTitle, that.mainPageTitle)
                && Objects.equal(language, that.language)
                && Objects.equal(dbName, that.dbName)
                && Objects.equal(articleNamespaces, that.articleNamespaces)
                && Objects.equal(categoryNamespaces, that.categoryNamespaces);
    }

    @Override
    public int hashCode() {
        // Hashes the same seven fields that equals compares, which keeps the equals and hashCode
        // contract.
        return Objects.hashCode(id, domain, mainPageTitle, language, dbName, articleNamespaces, categoryNamespaces);
    }
}
