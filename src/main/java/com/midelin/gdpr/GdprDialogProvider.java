/*
 * Builds consent dialog fragments wired to one shared response processor, link handler and
 * tracker. Each call returns a new fragment that back press or an outside touch cannot cancel, so
 * the user must pick a button. It is also retained across configuration changes, so its
 * setter-held collaborators survive.
 */
package com.midelin.gdpr;

import android.graphics.Typeface;
import android.support.annotation.Nullable;

import com.midelin.gdpr.link.LinkHandler;

public class GdprDialogProvider {

  private final GdprDialogResponseProcessor responseProcessor;
  private final LinkHandler linkHandler;
  private final GdprTracker gdprTracker;

  public GdprDialogProvider(
      GdprDialogResponseProcessor responseProcessor,
      LinkHandler linkHandler,
      GdprTracker gdprTracker) {
    this.responseProcessor = responseProcessor;
    this.linkHandler = linkHandler;
    this.gdprTracker = gdprTracker;
  }

  public GdprDialogFragment createGdprDialog() {
    // Passes null for both typefaces, so the layout's default text styling stays.
    return createGdprDialog(null, null);
  }

  public GdprDialogFragment createGdprDialog(
      @Nullable Typeface titleTypeface,
      @Nullable Typeface buttonTypeface) {
    final GdprDialogFragment dialogFragment = new GdprDialogFragment();
    dialogFragment.setResponseProcessor(responseProcessor);
    dialogFragment.setLinkHandler(linkHandler);
    dialogFragment.setTypeface(titleTypeface, buttonTypeface);
    dialogFragment.setGdprTracker(gdprTracker);
    dialogFragment.setCancelable(false);
    dialogFragment.setRetainInstance(true);
    return dialogFragment;
  }
}
