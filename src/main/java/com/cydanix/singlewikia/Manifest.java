package com.cydanix.singlewikia;

public final class Manifest {
  /**
   * The name is prefixed with the application id, so each app build declares its own permission.
   */
  public static final class permission {
    /**
     * Permission to receive remote notifications from Google Play Services
     */
    public static final String C2D_MESSAGE = "com.cydanix.singlewikia.subnautica.permission.C2D_MESSAGE";
  }
}
