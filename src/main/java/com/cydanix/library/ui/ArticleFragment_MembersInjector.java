/*
 * Fills ArticleFragment's shareUrlGenerator field. Each injectMembers call takes a value from the
 * Provider and assigns it through the static setter, which also accepts a ready instance without a
 * Provider.
 */
package com.cydanix.library.ui;

import com.cydanix.commons.share.ShareUrlGenerator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ArticleFragment_MembersInjector implements MembersInjector<ArticleFragment> {
  private final Provider<ShareUrlGenerator> shareUrlGeneratorProvider;

  public ArticleFragment_MembersInjector(Provider<ShareUrlGenerator> shareUrlGeneratorProvider) {  
    this.shareUrlGeneratorProvider = shareUrlGeneratorProvider;
  }

  /**
   * Static factory equivalent to the constructor.
   */
  public static MembersInjector<ArticleFragment> create(Provider<ShareUrlGenerator> shareUrlGeneratorProvider) {  
    return new ArticleFragment_MembersInjector(shareUrlGeneratorProvider);
  }

  @Override
  public void injectMembers(ArticleFragment instance) {  
    injectShareUrlGenerator(instance, shareUrlGeneratorProvider.get());
  }

  public static void injectShareUrlGenerator(
      ArticleFragment instance, ShareUrlGenerator shareUrlGenerator) {
    instance.shareUrlGenerator = shareUrlGenerator;
  }
}
