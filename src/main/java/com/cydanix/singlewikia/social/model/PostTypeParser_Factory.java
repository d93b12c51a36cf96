/*
 * Dagger factory for PostTypeParser, which needs no dependencies, so create returns one shared
 * factory while get builds a new parser on each call.
 */
package com.cydanix.singlewikia.social.model;

import dagger.internal.Factory;

public final class PostTypeParser_Factory implements Factory<PostTypeParser> {
  private static final PostTypeParser_Factory INSTANCE = new PostTypeParser_Factory();

  @Override
  public PostTypeParser get() {
    return new PostTypeParser();
  }

  public static PostTypeParser_Factory create() {
    return INSTANCE;
  }
}
