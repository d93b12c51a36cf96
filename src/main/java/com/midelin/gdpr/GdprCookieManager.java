/*
 * Writes a tracking-opt-in-status cookie of accepted or rejected into the WebView cookie store for
 * two site domains, so pages loaded in the app see the consent choice. Each cookie covers its
 * whole domain, subdomains included, and every path.
 */
package com.midelin.gdpr;

import android.webkit.CookieManager;

public class GdprCookieManager {
  private final CookieManager cookieManager;

  public GdprCookieManager(CookieManager cookieManager) {
    this.cookieManager = cookieManager;
  }

  public void setTrackingOptInStatusCookie(boolean isOptIn) {
    String status = isOptIn ? "accepted" : "rejected";

    String cookieWikia = String.format("%s=%s; domain=%s;", "tracking-opt-in-status",
        status, ".site-one.example") + " path=/";
    cookieManager.setCookie("www.site-one.example", cookieWikia);

    String cookieFandom = String.format("%s=%s; domain=%s;", "tracking-opt-in-status",
        status, ".site-two.example") + " path=/";
    cookieManager.setCookie("www.site-two.example", cookieFandom);
  }
}
