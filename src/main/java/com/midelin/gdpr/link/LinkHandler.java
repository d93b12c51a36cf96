/*
 * Callback that receives the URL of a tapped link.
 */
package com.midelin.gdpr.link;

public interface LinkHandler {
  void onLinkClicked(String url);
}
