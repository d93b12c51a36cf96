/*
 * Supplies AvatarImageResizer to the injector, reading the context from its provider on every get
 * call, so each call constructs a new instance.
 */
package com.cydanix.library.profile;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AvatarImageResizer_Factory implements Factory<AvatarImageResizer> {
  private final Provider<Context> contextProvider;

  public AvatarImageResizer_Factory(Provider<Context> contextProvider) {  
    this.contextProvider = contextProvider;
  }

  @Override
  public AvatarImageResizer get() {    
    return new AvatarImageResizer(contextProvider.get());
  }

  public static AvatarImageResizer_Factory create(Provider<Context> contextProvider) {
    return new AvatarImageResizer_Factory(contextProvider);
  }
}
