/*
 * Makes a shared URL use the same scheme, http or https, as the domain stored for the wiki it
 * belongs to. The domain helper looks up the wiki data, and generate picks a branch from that
 * domain's prefix. Each branch returns the URL unchanged if it already has that scheme, and
 * otherwise asks the domain converter to rewrite it. A URL with no matching wiki, or whose domain
 * has neither prefix, comes back exactly as given.
 */
package com.cydanix.singlewikia.share;

import com.cydanix.api.util.WikiDomainConverter;
import com.cydanix.commons.model.WikiData;
import com.cydanix.commons.share.ShareUrlGenerator;
import com.cydanix.singlewikia.deeplink.DomainHelper;

public class WikiShareUrlGenerator implements ShareUrlGenerator {

    private static final String HTTPS_SCHEME = "https://";
    private static final String HTTP_SCHEME = "http://";

    private final DomainHelper domainHelper;
    private final WikiDomainConverter wikiDomainConverter;

    public WikiShareUrlGenerator(DomainHelper domainHelper, WikiDomainConverter wikiDomainConverter) {
        this.domainHelper = domainHelper;
        this.wikiDomainConverter = wikiDomainConverter;
    }

    @Override
    public String generate(String url) {
        String domain = findWikiDomain(url);
        if (domain == null) {
            return url;
        } else if (domain.startsWith(HTTP_SCHEME)) {
            return generateHttpUrl(url);
        } else if (domain.startsWith(HTTPS_SCHEME)) {
            return generateHttpsUrl(url);
        }
        // Reached when the wiki domain has no scheme prefix, for example a bare host name; the URL
        // is left as is.
        return url;
    }

    private String findWikiDomain(String url) {
        WikiData wikiData = domainHelper.getWikiDataForUrl(url);
        return wikiData == null ? null : wikiData.getDomain();
    }

    /**
     * An https URL passes through untouched, so the converter only sees URLs with some other
     * prefix or none.
     */
    private String generateHttpsUrl(String url) {
        if (url.startsWith(HTTPS_SCHEME)) {
            return url;
        }
        return wikiDomainConverter.convertToHttps(url);
    }

    private String generateHttpUrl(String url) {
        if (url.startsWith(HTTP_SCHEME)) {
            return url;
        }
        return wikiDomainConverter.convertToHttp(url);
    }
}
