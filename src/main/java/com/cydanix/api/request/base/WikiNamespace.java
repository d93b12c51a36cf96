/*
 * Integer namespace ids for wiki pages, where -1 marks an unknown namespace.
 */
package com.cydanix.api.request.base;

public interface WikiNamespace {

    int NAMESPACE_ARTICLE = 0;
    int NAMESPACE_BLOG = 500;
    int NAMESPACE_CATEGORY = 14;
    int NAMESPACE_UNKNOWN = -1;
}
