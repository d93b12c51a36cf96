package com.cydanix.singlewikia.notifications;

import dagger.internal.Factory;

public final class NotificationsUrlHelper_Factory implements Factory<NotificationsUrlHelper> {
  private static final NotificationsUrlHelper_Factory INSTANCE = new NotificationsUrlHelper_Factory();

  @Override
  public NotificationsUrlHelper get() {
    return new NotificationsUrlHelper();
  }

  public static NotificationsUrlHelper_Factory create() {
    return INSTANCE;
  }
}
