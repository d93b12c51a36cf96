/*
 * Maps a deep-link URL to one of the configured wikis. getWikiDataForUrl cuts the scheme, host and
 * an optional language segment out of the URL with DOMAIN_PATTERN. It then builds both the http
 * and https form of that domain and returns the first WikiData from ConfigHandler whose domain
 * equals either form, or null when nothing matches.
 */
package com.cydanix.singlewikia.deeplink;

import android.support.annotation.Nullable;

import com.google.common.base.Strings;
import com.cydanix.api.util.WikiDomainConverter;
import com.cydanix.commons.model.WikiData;
import com.cydanix.singlewikia.module.ConfigHandler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DomainHelper {
  private static final String HTTP_SCHEME = "http://";
  private static final String HTTPS_SCHEME = "https://";
  private static final String LANGUAGES = "bg|cs|da|de|el|es|fr|ko|hr|it|la|hu|nl|ja|no|pl|pt-br|pt|ro|ru|sl|sr|fi|sv|tr|zh";
  // group 1: HTTP or HTTPS scheme
  // group 2: optional language code
  private static final Pattern DOMAIN_PATTERN = Pattern.compile("(http[s]?)://.+.wikia.com/?(" + LANGUAGES + ")?");
  private final ConfigHandler configHandler;
  private final WikiDomainConverter wikiDomainConverter;

  public DomainHelper(ConfigHandler configHandler, WikiDomainConverter wikiDomainConverter) {
    this.configHandler = configHandler;
    this.wikiDomainConverter = wikiDomainConverter;
  }

  @Nullable
  public WikiData getWikiDataForUrl(String url) {
    String domain = findDomain(url);
    if (Strings.isNullOrEmpty(domain)) {
      return null;
    }
    // Both forms are checked, so a link matches a configured wiki whichever scheme the link or the
    // config uses.
    return findWikiDataForDomain(generateHttpDomain(domain), generateHttpsDomain(domain));
  }

  @Nullable
  private String findDomain(String url) {
    Matcher matcher = DOMAIN_PATTERN.matcher(url);
    // find() searches anywhere in the URL, so text before the scheme is allowed; the greedy .+
    // settles on the last wikia.com in the string.
    if (!matcher.find()) {
      return null;
    }
    return matcher.group().replaceAll("/$", "");
  }

  @Nullable
  private WikiData findWikiDataForDomain(String httpDomain, String httpsDomain) {
    for (WikiData data : configHandler.getAvailableWikiData()) {
      // The first entry in config order wins if several share a domain.
      if (httpDomain.equals(data.getDomain()) || httpsDomain.equals(data.getDomain())) {
        return data;
      }
    }
    return null;
  }

  /**
   * A domain already in the wanted scheme is returned unchanged; otherwise the converter rewrites
   * it.
   */
  private String generateHttpDomain(String domain) {
    if (domain.startsWith(HTTP_SCHEME)) {
      return domain;
    }
    return wikiDomainConverter.convertToHttp(domain);
  }

  private String generateHttpsDomain(String domain) {
    if (domain.startsWith(HTTPS_SCHEME)) {
      return domain;
    }
    return wikiDomainConverter.convertToHttps(domain);
  }
}
